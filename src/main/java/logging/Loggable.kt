/*
 * Holds one log record of seventeen required fields: eleven strings, a verbosity, a destination
 * list, a Double client time and three raw JSON elements, serialized through LoggableSerializer
 * under capitalized keys.
 */
package logging

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(with = LoggableSerializer::class)
data class Loggable(
    val message: String,
    val category: String,
    val verbosity: Verbosity,
    val country: String,
    val environment: String,
    val department: String,
    val division: String,
    val destinations: List<String>,
    val service: String,
    val type: String,
    val syvanexDocType: String,
    val stack: String,
    val clientTime: Double,
    val eventName: String,
    val data: JsonElement,
    val device: JsonElement,
    val context: JsonElement,
)
