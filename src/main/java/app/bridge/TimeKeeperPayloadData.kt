/*
 * Payload data holding one TimeKeeperData under data, encoded by TimeKeeperSerializer.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = TimeKeeperSerializer::class)
data class TimeKeeperPayloadData(
    val data: TimeKeeperData
) : PayloadData()
