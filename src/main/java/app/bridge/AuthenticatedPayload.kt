/*
 * Message wrapper whose type defaults to onAuthenticated, encoded by
 * AuthenticatedPayloadSerializer.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = AuthenticatedPayloadSerializer::class)
data class AuthenticatedPayload(
        val type: String = "onAuthenticated",
        val payload: AuthenticatedPayloadData
)
