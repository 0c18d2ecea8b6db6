/*
 * A PayloadData variant carrying one PurchaseFailedData, read and written by
 * PurchaseFailedPayloadSerializer.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = PurchaseFailedPayloadSerializer::class)
data class PurchaseFailedPayloadData(
    val data: PurchaseFailedData,
) : PayloadData()
