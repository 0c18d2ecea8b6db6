package app.bridge

import kotlinx.serialization.Serializable

/**
 * Payload carrying low balance data
 */
@Serializable(with = LowBalanceEventSerializer::class)
data class LowBalancePayloadData(
    val data: LowBalanceData
) : PayloadData()
