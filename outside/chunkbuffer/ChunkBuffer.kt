/*
 * Helpers that let a BufferPacket tidy or advance through its chunk chain. compact keeps a partly
 * read chunk, moves its leftover bytes into the next chunk, or releases it. nextChunk and
 * requestChunk step to the following chunk, and allocate borrows a fresh chunk.
 */
package chunkbuffer

import app.packet.BufferPacket
import app.packet.ChunkAllocator
import kotlin.math.min

@JvmField
val EMPTY_BYTES = ByteArray(0)

fun BufferPacket.compact(current: ChunkBuffer) {
    if (current === this) return

    // rp holds the write position and wp the read position, so rp - wp counts the unread bytes.
    val rp = current.writePosition
    val wp = current.readPosition

    if (rp > wp) {
        val gap = current.startGap
        val limit = current.limit

        // Fewer than 8 bytes behind the limit: try to hand the unread bytes over to the next chunk
        if (limit - gap < 8) {
            val next = current.next
            if (next == null) {
                releaseChunk(current)
            } else {
                // Moves no more than fits in the 8-byte margin: with 20 unread bytes and limit -
                // gap = 5, delta is min(20, 3) = 3.
                val delta = min(rp - wp, 8 - (limit - gap))
                if (next.reserved < delta) {
                    releaseChunk(current)
                } else {
                    val newReadPosition = next.readPosition - delta
                    next.reserveStart(newReadPosition)
                    if (rp - wp > delta) {
                        current.startGap = limit
                        this.tail = current.writePosition
                        updateRemaining(remaining + delta)
                    } else {
                        unlinkChunk(next)
                        val extracted = next.writePosition - next.readPosition - delta
                        updateRemaining(remaining - extracted)
                        current.release()
                        current.resetForPool(pool)
                    }
                }
            }
        } else {
            this.head = wp
        }
    } else {
        releaseAndNext(current)
    }
}

fun ChunkAllocator.allocate(size: Int, current: ChunkBuffer?): ChunkBuffer? {
    if (current != null) {
        release()
    }

    return borrowChunk(size)
}

fun BufferPacket.requestChunk(size: Int): ChunkBuffer? {
    return readChunk(size, currentChunk())
}

fun BufferPacket.nextChunk(current: ChunkBuffer): ChunkBuffer? {
    if (current === this) {
        // The packet itself ends the chain only when head equals tail and remaining is zero;
        // otherwise it is returned as the next chunk.
        return if (head == tail && remaining == 0L) null else this as ChunkBuffer
    } else {
        return releaseAndNext(current)
    }
}
