package chunkbuffer

import pool.ObjectPool

/**
 * Never allocates: every borrow returns the shared ChunkBuffer.Empty.
 */
internal class EmptyBufferPool : ObjectPool<ChunkBuffer> {
    override fun borrow(): ChunkBuffer {
        return ChunkBuffer.Empty
    }

    override fun close() {
    }

    /**
     * Only the shared empty buffer may be returned to this pool.
     */
    override fun recycle(instance: ChunkBuffer) {
        // This is an identity check, so an equal but different buffer is still rejected.
        if (instance !== ChunkBuffer.Empty) {
            throw IllegalArgumentException("Only ChunkBuffer.Empty instance could be recycled.")
        }
    }

}
