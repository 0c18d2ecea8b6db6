/*
 * Passes a head chunk, its remaining byte count and the pool to h_2; Empty is a zero-length packet
 * built from b_2 values.
 */
package app.packet

import pool.ChunkPool
import V9.h_2
import W9.b_2

public class ByteReadPacket(
    head: b_2,
    remaining: Long,
    pool: ChunkPool
) : h_2(head, remaining, pool) {
    init {
        // F becomes true at the first construction and stays true.
        if (!F) F = true
    }

    override fun toString(): String = "ByteReadPacket[${hashCode()}]"

    public companion object {
        public val Empty: ByteReadPacket = ByteReadPacket(b_2.l, 0L, b_2.k)
    }
}
