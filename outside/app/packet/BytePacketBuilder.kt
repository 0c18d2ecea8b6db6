/*
 * Builds a byte packet from text written through the Appendable methods, encoding each character
 * or sequence as UTF-8 into chunks from BytePools.pool. Sequences go through appendRange to
 * writeText. Single characters are encoded here byte by byte, either into the current tail or into
 * a head chunk prepared by the base class. build hands the written chunk chain and its byte count
 * to a ByteReadPacket.
 */
package app.packet

import codec.CodePoints
import textio.writeText
import kotlin.text.Charsets

public class BytePacketBuilder : PacketBuilderBase(BytePools.pool) {

    public fun build(): ByteReadPacket {
        // The byte count is computed from the write fields before takeHead is called; when there
        // is no head, the shared Empty packet is returned instead.
        val size = writePosition - writeStart + headOffset
        val head = takeHead() ?: return ByteReadPacket.Empty
        return ByteReadPacket(head, size.toLong(), pool)
    }

    override fun append(value: CharSequence?): Appendable {
        appendString(value)
        return this
    }

    override fun toString(): String = "BytePacketBuilder[0x${hashCode()}]"

    override fun append(value: CharSequence?, startIndex: Int, endIndex: Int): Appendable =
        appendRange(startIndex, endIndex, value)

    // Encodes the character as UTF-8: straight into the tail when three bytes are free, else into a prepared head chunk
    override fun append(value: Char): Appendable {
        val writePosition = this.writePosition
        val free = writeLimit - writePosition
        // Defaults to 3, which the three-byte branch relies on because it never sets size itself.
        var size = 3
        if (free >= 3) {
            val buffer = writeBuffer
            val code = value.code
            if (code >= 0 && code < 0x80) {
                buffer.put(writePosition, code.toByte())
                size = 1
            } else if (0x80 <= code && code < 0x800) {
                // Two-byte case, for example 'é' (0xE9): 0xE9 shr 6 gives 3, and 3 or 0xC0 gives
                // 0xC3; 0xE9 and 0x3F gives 0x29, and 0x29 or 0x80 gives 0xA9.
                buffer.put(writePosition, (code shr 6 and 0x1f or 0xc0).toByte())
                buffer.put(writePosition + 1, (code and 0x3f or 0x80).toByte())
                size = 2
            } else if (0x800 <= code && code < 65536) {
                // Three-byte case, for example '€' (0x20AC), which becomes the bytes 0xE2, 0x82,
                // 0xAC.
                buffer.put(writePosition, (code shr 12 and 0xf or 0xe0).toByte())
                buffer.put(writePosition + 1, (code shr 6 and 0x3f or 0x80).toByte())
                buffer.put(writePosition + 2, (code and 0x3f or 0x80).toByte())
            } else {
                if (65536 > code || code >= 1114112) {
                    CodePoints.malformedCodePoint(code)
                }
                buffer.put(writePosition, (code shr 18 and 7 or 0xf0).toByte())
                buffer.put(writePosition + 1, (code shr 12 and 0x3f or 0x80).toByte())
                buffer.put(writePosition + 2, (code shr 6 and 0x3f or 0x80).toByte())
                buffer.put(writePosition + 3, (code and 0x3f or 0x80).toByte())
                size = 4
            }
            this.writePosition = writePosition + size
        } else {
            // Requests a head chunk sized for three bytes, and the encoded bytes are then
            // committed to that chunk rather than to the tail.
            val chunk = prepareWriteHead(3)
            try {
                val memory = chunk.memory
                val position = chunk.writePosition
                val code = value.code
                if (code >= 0 && code < 0x80) {
                    memory.put(position, code.toByte())
                    size = 1
                } else if (0x80 <= code && code < 0x800) {
                    memory.put(position, (code shr 6 and 0x1f or 0xc0).toByte())
                    memory.put(position + 1, (code and 0x3f or 0x80).toByte())
                    size = 2
                } else if (0x800 <= code && code < 65536) {
                    memory.put(position, (code shr 12 and 0xf or 0xe0).toByte())
                    memory.put(position + 1, (code shr 6 and 0x3f or 0x80).toByte())
                    memory.put(position + 2, (code and 0x3f or 0x80).toByte())
                } else {
                    if (65536 > code || code >= 1114112) {
                        CodePoints.malformedCodePoint(code)
                    }
                    memory.put(position, (code shr 18 and 7 or 0xf0).toByte())
                    memory.put(position + 1, (code shr 12 and 0x3f or 0x80).toByte())
                    memory.put(position + 2, (code shr 6 and 0x3f or 0x80).toByte())
                    memory.put(position + 3, (code and 0x3f or 0x80).toByte())
                    size = 4
                }
                chunk.commitWritten(size)
                check(size >= 0) { "The returned value shouldn't be negative" }
            } finally {
                // Runs even when malformedCodePoint throws, so the base class finishes its head
                // write either way.
                afterHeadWrite()
            }
        }
        return this
    }

    public fun appendRange(
        start: Int,
        end: Int,
        csq: CharSequence?
    ): BytePacketBuilder = if (csq == null) {
        // A null sequence is replaced by the text "null" with the same bounds, so appendRange(1,
        // 3, null) writes "ul".
        appendRange(start, end, "null")
    } else {
        this.writeText(csq, start, end, Charsets.UTF_8)
        this
    }

    public fun appendString(csq: CharSequence?) {
        when {
            // Null writes all four characters of "null".
            csq == null -> appendRange(0, 4, "null")
            else -> appendRange(0, csq.length, csq)
        }
    }

}
