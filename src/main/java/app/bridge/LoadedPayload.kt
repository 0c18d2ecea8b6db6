/*
 * A one-field payload whose type is "onLoaded" unless the input sets it.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(LoadedPayloadSerializer::class)
data class LoadedPayload(val type: String = "onLoaded")
