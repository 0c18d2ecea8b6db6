/*
 * Holds a string as outgoing content, encoding it once at construction in the content type's
 * charset or UTF-8, and reports the encoded byte count as its length.
 */
package app.content

import encoding.EncoderUtils
import http.MediaType
import util.CommonUtils

class TextContent(
    val text: String,
    override val contentType: MediaType
) : OutgoingContent() {
    private val bytes = run {
        val charset = CommonUtils.charsetOf(contentType) ?: Charsets.UTF_8
        if (charset == Charsets.UTF_8) text.encodeToByteArray()
        else EncoderUtils.encodeToBytes(charset.newEncoder(), text, text.length)
    }

    override val contentLength: Long get() = bytes.size.toLong()

    override fun getBytes(): ByteArray = bytes

    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
