/*
 * Produces a DrawableResult by running decodeDrawable on the injected sources as an interruptible
 * blocking call.
 */
package app.image

import app.request.ImageOptions
import kotlinx.coroutines.runInterruptible

class ImageFetcher(
    private val memoryCache: ImageSourceBase,
    private val diskCache: ImageOptions,
    private val decoder: pb.i_2,
    private val stringDecoder: DecodePolicy
) : Fetcher {

    override suspend fun fetch(): DrawableResult {
        // Decoding runs interruptibly while the lock is held.
        decoder.a()
        try {
            return runInterruptible { decodeDrawable(memoryCache, diskCache, stringDecoder) }
        } finally {
            // The finally block runs c() even when decoding throws or the call is cancelled, so
            // each a() is paired with one c().
            decoder.c()
        }
    }
}
