/*
 * Value-equality cache key: equals compares origin, tag and kind, and hashCode mixes the same
 * fields with the usual 31 multiplier, so equal keys hash alike.
 */
package cachekeys

import app.image.ImageKind
import app.image.ImageOrigin

internal class LookupKey(
    val origin: ImageOrigin,
    val tag: String?,
    val kind: ImageKind,
) : CacheKey() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is LookupKey) {
            return other.origin == origin
                    && other.tag == tag
                    && other.kind == kind
        }

        return false
    }

    override fun hashCode(): Int {
        var result = origin.hashCode()
        // A null tag adds 0.
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + kind.hashCode()
        return result
    }
}
