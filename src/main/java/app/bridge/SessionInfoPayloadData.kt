/*
 * Carries three integer and three string session values, none with a default, so each must be
 * supplied at construction.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = SessionInfoPayloadDataSerializer::class)
data class SessionInfoPayloadData(
    val userId: Int,
    val balance: Int,
    val gameName: String,
    val version: String,
    val sessionTime: Int,
    val locale: String
)
