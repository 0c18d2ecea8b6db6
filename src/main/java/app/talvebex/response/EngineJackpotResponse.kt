package app.talvebex.response

import kotlinx.serialization.Serializable

/**
 * Read and written only through EngineJackpotResponseSerializer, so the wire key is
 * "JackpotResponse".
 */
@Serializable(with = EngineJackpotResponseSerializer::class)
data class EngineJackpotResponse(
    val jackpotResponse: JackpotResponse = JackpotResponse(),
) {
    /** Used by [EngineJackpotResponseSerializer]; a field whose bit in [seen] is clear takes its default. */
    constructor(seen: Int, jackpotResponse: JackpotResponse?) :
        this(if ((seen and 1) == 0) JackpotResponse() else jackpotResponse!!)
}
