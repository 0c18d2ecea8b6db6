/*
 * Balance and game id pair, both required by AuthenticatedPayloadDataSerializer.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = AuthenticatedPayloadDataSerializer::class)
data class AuthenticatedPayloadData(
        val balance: Int,
        val gameId: String
)
