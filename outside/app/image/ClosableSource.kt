/*
 * Holds an optional buffered source with its metadata and hands the source out until close() marks
 * it closed and quietly closes it; both methods synchronize on the instance, so they never
 * interleave.
 */
package app.image

import app.imageutil.ImageUtils
import app.executor.primary.StringUtils
import okio.BufferedSource

class ClosableSource(val source: BufferedSource?, origin: SourceOrigin, val metadata: StringUtils) :
    ImageSourceBase() {
    private var closed = false
    var onClose: Function0<Unit>? = null


    override fun metadata(): StringUtils {
        return metadata
    }


    @Synchronized
    public override fun close() {
        closed = true
        source?.let { ImageUtils.closeQuietly(it) }
    }

    @Synchronized
    override fun source(): BufferedSource {
        // Once close() has run, every later call throws IllegalStateException, even though the
        // source reference is still held.
        if (closed) {
            throw IllegalStateException("closed")
        }
        val current = source
        if (current == null) {
            // No buffered source and no file to open: this fails with a NullPointerException.
            Ab.p_2.a.l(null!!)
            throw NullPointerException()
        }
        return current
    }
}
