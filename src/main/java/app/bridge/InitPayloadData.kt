/*
 * Locale, game name and version, all three required by InitPayloadDataSerializer.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = InitPayloadDataSerializer::class)
data class InitPayloadData(
        val locale: String,
        val gameName: String,
        val version: String
)
