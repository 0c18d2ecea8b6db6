/*
 * Holds stateless image-loading helpers. The bitmap configs are chosen once at class load from the
 * API level, so O and above get HARDWARE as the default and RGBA_F16 as an extra option. The rest
 * are pure functions over URLs, URIs, contexts and size targets.
 */
package app.imageutil

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap

import java.io.Closeable
import java.io.File

import okhttp3.Headers

import Ja.l_2

object ImageUtils {

  @JvmField
  val HARDWARE_CONFIGS: Array<Bitmap.Config> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      arrayOf(
        Bitmap.Config.ARGB_8888,
        Bitmap.Config.RGBA_F16,
      )
    }
    else {
      arrayOf(
        Bitmap.Config.ARGB_8888,
      )
    }

  @JvmField
  val DEFAULT_CONFIG: Bitmap.Config =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Bitmap.Config.HARDWARE
    }
    else {
      Bitmap.Config.ARGB_8888
    }

  @JvmField
  val EMPTY_HEADERS: Headers =
    Headers.Builder().build()

  @JvmStatic
  fun Closeable.closeQuietly() {
    // Runtime exceptions are rethrown; only checked exceptions from close are swallowed.
    try {
      close()
    }
    catch (e: RuntimeException) {
      throw e
    }
    catch (e: Exception) {
    }
  }

  @JvmStatic
  fun MimeTypeMap.getMimeType(url: String?): String? {
    if (url.isNullOrBlank()) return null

    // Example: "/img/cat.png?w=1#top" becomes "cat.png" with extension "png"; a name without a dot
    // yields an empty extension.
    val withoutFragment = url
      .substringBefore('#')
      .substringBefore('?')

    val filename = withoutFragment
      .substringAfterLast('/', withoutFragment)

    val extension = filename
      .substringAfterLast('.', "")

    return getMimeTypeFromExtension(extension)
  }

  @JvmStatic
  fun Context.getCacheDirectory(): File {
    val cacheDirectory = cacheDir
    checkNotNull(cacheDirectory) { "cacheDir == null" }
    // The mkdirs result is ignored, so the directory is returned whether or not creation
    // succeeded.
    cacheDirectory.mkdirs()

    return cacheDirectory
  }

  @JvmStatic
  fun isAndroidAssetUri(uri: Uri): Boolean {
    if (uri.scheme != ContentResolver.SCHEME_FILE) return false

    return uri.pathSegments.getOrNull(0) == "android_asset"
  }

  @JvmStatic
  fun getTargetSize(
    target: com.bumptech.glide.e_2,
    size: c3.g_2,
  ): Int {
    if (target is c3.a_2) return target.c

    // Otherwise ordinal 0 maps to Int.MIN_VALUE, 1 maps to Int.MAX_VALUE, and any other value
    // throws l_2(0).
    return when (size.ordinal) {
      0 -> Int.MIN_VALUE
      1 -> Int.MAX_VALUE
      else -> throw l_2(0)
    }
  }
}
