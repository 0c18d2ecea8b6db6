package app.bridge

import kotlinx.serialization.Serializable

/**
 * Payload carrying low balance data
 */
@Serializable
data class LowBalancePayloadData(
    val data: LowBalanceData
) : PayloadData()
