/*
 * Init message wrapper whose type defaults to onInit, encoded by InitPayloadSerializer.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = InitPayloadSerializer::class)
data class InitPayload(
        val type: String = "onInit",
        val payload: InitPayloadData
)
