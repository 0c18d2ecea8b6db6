/*
 * Pairs a bitmap drawable with a sampled flag, giving value equality over both; the hash is the
 * drawable's hash times 31 plus the flag's hash.
 */
package app.image

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class DrawableResult(drawable: BitmapDrawable, val isSampled: Boolean) {
    val drawable: Drawable = drawable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DrawableResult && drawable == other.drawable && isSampled == other.isSampled
    }

    override fun hashCode(): Int = drawable.hashCode() * 31 + isSampled.hashCode()
}
