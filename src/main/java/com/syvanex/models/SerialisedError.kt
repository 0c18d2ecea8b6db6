/*
 * Serializable error payload with a required message and optional display title, display message
 * and button text.
 */
package com.syvanex.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SerialisedError(
    val message: String,
    val displayTitle: String? = null,
    val displayMessage: String? = null,
    val buttonText: String? = null
) : java.io.Serializable
