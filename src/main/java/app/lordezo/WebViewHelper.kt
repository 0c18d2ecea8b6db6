/*
 * Holds stateless helpers: okio byte strings built from Base64, hex, UTF-8 or a raw array, a TLS
 * record-type lookup, a 0–100 fuzzy string score, and page loading that reads and writes the
 * pending URL, callback and web view kept on LordeZo. The score runs in stages: trim a shared
 * prefix and suffix, fill a Levenshtein matrix, walk it back into edit operations, group those
 * into matching blocks, then rate each block's aligned window of the longer string and keep the
 * best. postRefresh always posts its load to the current activity's UI thread, and loadUrl does so
 * when no URL is pending. The file-level suppressions let the code reach declarations not visible
 * from this module, such as the ByteString constructor and its utf8 field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lordezo

import android.os.Bundle
import com.syvanex.SyvanexApplication
import com.syvanex.lordezo.LordeZo
import com.syvanex.lordezo.LordeZo.Companion.navigateWithDefaults
import me.xdrop.diffutils.structs.MatchingBlock as EditBlock
import me.xdrop.diffutils.structs.EditType as EditKind
import me.xdrop.diffutils.structs.EditOp
import kotlin.text.Charsets
import okio.ByteString
import okio.checkOffsetAndCount
import okio.internal.decodeHexDigit
import me.xdrop.diffutils.DiffUtils as ColorResources
import io.ktor.network.tls.TLSRecordType as TlsRecordType

/**
 * The object holds no state of its own; the URL and callback it reads and writes live on
 * LordeZo.
 */
object WebViewHelper {
    /**
     * Returns the TLS record type for the respective TLS [code].
     *
     * [code]         The byte value of the record type.
     * @throws IllegalArgumentException if no such record type is known.
     */
    fun tlsRecordType(code: Int): TlsRecordType =
        (if (code >= 0 && code < 256) TlsRecordType.byCode(code) else null)
            ?: throw IllegalArgumentException("Invalid TLS record type code: $code")

    /**
     * Decodes standard or URL-safe Base64 and returns null on a character outside the alphabet or
     * on a single leftover character. Bits gather in word, six per character, and each fourth
     * counted character flushes three bytes.
     */
    fun decodeBase64(self: String): ByteString? {
        // Ignore trailing padding characters such as '=' and new lines.
        var limit = self.length
        // Only the trailing run is dropped; for "TWE=\n", limit falls from 5 to 3.
        while (limit > 0) {
            val c = self[limit - 1]
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break
            }
            limit--
        }
        // Sizes the output as limit*6/8 rounded down, in Long so large inputs do not overflow; for
        // limit 3 that is 2 bytes. Whitespace inside the text makes this larger than the bytes
        // actually written.
        val out = ByteArray((limit * 6L / 8L).toInt())
        var outCount = 0
        var inCount = 0

        var word = 0

        for (pos in 0 until limit) {
            val c = self[pos]

            // Whitespace in the middle is skipped without counting toward a group.
            val bits = when (c) {
                in 'A'..'Z' -> c - 'A'
                in 'a'..'z' -> c - 'a' + 26
                in '0'..'9' -> c - '0' + 52
                '+', '-' -> 62
                '/', '_' -> 63
                '\n', '\r', ' ', '\t' -> continue
                else -> return null
            }

            // Older bits shift out past the top of the Int; each flush reads only the low 24 bits,
            // and toByte keeps just eight of them.
            word = word shl 6 or bits
            inCount++
            // Every four characters make three bytes
            if (inCount % 4 == 0) {
                out[outCount++] = (word shr 16).toByte()
                out[outCount++] = (word shr 8).toByte()
                out[outCount++] = word.toByte()
            }
        }

        // Write the bytes of a trailing partial group
        when (inCount % 4) {
            // Six bits cannot form a byte.
            1 -> return null
            2 -> {
                // Two characters give 12 bits, and one byte: "TQ==" gives word 1232, and (1232 shl
                // 12) shr 16 is 77, 'M'.
                out[outCount++] = ((word shl 12) shr 16).toByte()
            }
            3 -> {
                // Three characters give 18 bits, and two bytes: "TWE=" gives word 79236, shifted
                // 5071104, whose shr 16 is 77 ('M') and whose shr 8 truncates to 97 ('a').
                val shifted = word shl 6
                out[outCount++] = (shifted shr 16).toByte()
                out[outCount++] = (shifted shr 8).toByte()
            }
        }

        // Trims the array when skipped whitespace left unused space at its end.
        return if (outCount == out.size) {
            ByteString(out)
        } else {
            ByteString(out.copyOf(outCount))
        }
    }

    /** Decodes the hex-encoded bytes and returns their value a byte string. */
    fun decodeHex(self: String): ByteString {
        // Each byte needs two digits, so an odd length throws IllegalArgumentException.
        require(self.length % 2 == 0) {
            "Unexpected hex string: $self"
        }

        val result = ByteArray(self.length / 2)
        for (i in result.indices) {
            // The first digit is the high nibble: "4f" gives 4 shl 4 plus 15, byte 79.
            val d1 = decodeHexDigit(self[i * 2]) shl 4
            val d2 = decodeHexDigit(self[i * 2 + 1])
            result[i] = (d1 + d2).toByte()
        }
        return ByteString(result)
    }

    /**
     * Returns a [ByteString] containing the UTF-8 encoded bytes of this [String].
     */
    fun encodeUtf8(self: String): ByteString {
        // Caches the source string in utf8 so reading the text back does not decode the bytes.
        val m = ByteString(self.toByteArray(Charsets.UTF_8))
        m.utf8 = self
        return m
    }

    /**
     * A URL counts as pending whenever LordeZo.pendingUrl is non-empty.
     */
    fun hasUrl(): Boolean = LordeZo.pendingUrl.length > 0

    /**
     * Copies the whole array, so later changes to data do not reach the result.
     */
    fun ofBytes(data: ByteArray): ByteString {
        val length = data.size
        checkOffsetAndCount(data.size.toLong(), 0, length.toLong())
        return ByteString(data.copyOfRange(0, length))
    }

    /**
     * Returns the similarity score between two strings from 0 to 100
     * Returns 0 if not similar
     * Returns 100 if exactly similar
     *
     * @param s1 First string
     * @param s2 String to compare with the first one
     *
     * @return Similarity score between the two strings (0 to 100)
     */
    fun similarity(s1: String, s2: String): Int {
        // The shorter string is matched against parts of the longer one.
        var shorter = s1
        // On equal lengths s2 is taken as the shorter one.
        var longer = s2
        if (s1.length >= s2.length) {
            shorter = s2
            longer = s1
        }
        val shorterLength = shorter.length
        val longerLength = longer.length
        // These count the characters of each string still inside the unmatched middle.
        var remainingShorter = shorter.length
        var remainingLonger = longer.length
        // Remove common prefix because it has no effect on the edit distance
        var commonPrefixIndex = 0
        // For "hello" and "help" the shared "hel" is removed: commonPrefixIndex 3, one character
        // of "help" left and two of "hello".
        while (remainingShorter > 0 && remainingLonger > 0 &&
            shorter[commonPrefixIndex] == longer[commonPrefixIndex]
        ) {
            remainingShorter--
            remainingLonger--
            commonPrefixIndex++
        }

        // Remove common suffix because it has no effect on the edit distance
        while (remainingShorter > 0 && remainingLonger > 0 &&
            shorter[commonPrefixIndex + remainingShorter - 1] == longer[commonPrefixIndex + remainingLonger - 1]
        ) {
            remainingShorter--
            remainingLonger--
        }
        // Compute the edit distance matrix, stored row by row
        val rows = remainingShorter + 1
        // The matrix has one row per remaining shorter character plus one and one column per
        // remaining longer character plus one; cell (i, j) sits at index i*columns + j.
        val columns = remainingLonger + 1
        var cell = rows * columns
        val distanceMatrix = IntArray(cell)
        // Row 0 and column 0 hold the cost of building a prefix from nothing: j insertions or i
        // deletions.
        for (i in 0 until columns) {
            distanceMatrix[i] = i
        }
        for (i in 1 until rows) {
            distanceMatrix[columns * i] = i
        }
        // Each cell is the minimum of diagonal plus substitution cost, left plus one and up plus
        // one. For "p" against "lo", row 1 becomes 1, 1, 2, so the distance is 2.
        for (i in 1 until rows) {
            var diagonal = (i - 1) * columns
            val rowStart = i * columns
            val rowEnd = rowStart + columns - 1
            val shorterChar = shorter[commonPrefixIndex + i - 1]
            var left = i
            var current = rowStart + 1
            var longerIndex = commonPrefixIndex
            while (current <= rowEnd) {
                val up = diagonal + 1
                // left holds the previous cell of this row and up the cell above.
                var value = distanceMatrix[diagonal] + (if (shorterChar != longer[longerIndex]) 1 else 0)
                val insertion = left + 1
                if (insertion <= value) {
                    value = insertion
                }
                // After the cell is written, left becomes its value, ready for the next column.
                left = distanceMatrix[up] + 1
                if (value <= left) {
                    left = value
                }
                distanceMatrix[current] = left
                current++
                diagonal = up
                longerIndex++
            }
        }
        // Retrieve the edit operations by walking back from the last cell of the matrix
        cell--
        val distance = distanceMatrix[cell]
        // One slot per unit of distance; the walk moves from the end of both strings, so slots
        // fill from the back and the list ends up in ascending order.
        val editOperations = arrayOfNulls<EditOp>(distance)
        var editOperationsHead = distance
        var row = remainingShorter
        var column = remainingLonger
        // -1 while inserting, 1 while deleting, 0 otherwise
        var direction = 0
        // In the trace, cell 5 (distance 2) is not one more than its diagonal 1 plus a match, so
        // it becomes REPLACE(3,4); cell 1 then equals cell 0 plus one, giving INSERT(3,3).
        while (row > 0 || column > 0) {
            // direction keeps a run of insertions or deletions going before a diagonal step is
            // tried.
            if (direction < 0 && column != 0 && distanceMatrix[cell] == distanceMatrix[cell - 1] + 1) {
                // Continue a run of insertions
                val op = EditOp()
                editOperationsHead--
                editOperations[editOperationsHead] = op
                op.opCode = EditKind.INSERT
                op.sIdx = row + commonPrefixIndex
                column--
                op.dIdx = column + commonPrefixIndex
                cell--
            } else {
                if (direction > 0 && row != 0) {
                    val upCell = cell - columns
                    if (distanceMatrix[cell] == distanceMatrix[upCell] + 1) {
                        // Continue a run of deletions
                        val op = EditOp()
                        editOperationsHead--
                        editOperations[editOperationsHead] = op
                        op.opCode = EditKind.DELETE
                        row--
                        op.sIdx = row + commonPrefixIndex
                        op.dIdx = column + commonPrefixIndex
                        cell = upCell
                        continue
                    }
                }
                // A matching diagonal step costs nothing and records no operation.
                if (row != 0 && column != 0 && distanceMatrix[cell] == distanceMatrix[cell - columns - 1] &&
                    shorter[commonPrefixIndex + row - 1] == longer[commonPrefixIndex + column - 1]
                ) {
                    // No action
                    row--
                    column--
                } else {
                    // When the diagonal is not a substitution, the step has to be an insertion or
                    // a deletion.
                    if (row == 0 || column == 0 || distanceMatrix[cell] != distanceMatrix[cell - columns - 1] + 1) {
                        if (direction == 0 && column != 0 && distanceMatrix[cell] == distanceMatrix[cell - 1] + 1) {
                            // Detected insertion
                            editOperationsHead--
                            val op = EditOp()
                            editOperations[editOperationsHead] = op
                            op.opCode = EditKind.INSERT
                            op.sIdx = row + commonPrefixIndex
                            column--
                            op.dIdx = column + commonPrefixIndex
                            cell--
                            direction = -1
                            continue
                        }
                        if (direction == 0 && row != 0) {
                            val currentCell = distanceMatrix[cell]
                            cell -= columns
                            direction = 1
                            if (currentCell == distanceMatrix[cell] + 1) {
                                // Detected removal
                                editOperationsHead--
                                val op = EditOp()
                                editOperations[editOperationsHead] = op
                                op.opCode = EditKind.DELETE
                                row--
                                op.sIdx = row + commonPrefixIndex
                                op.dIdx = column + commonPrefixIndex
                                continue
                            }
                        }
                        // Reached when no step explains the cell's value.
                        throw AssertionError()
                    }
                    // Substitution
                    editOperationsHead--
                    val op = EditOp()
                    editOperations[editOperationsHead] = op
                    op.opCode = EditKind.REPLACE
                    row--
                    op.sIdx = row + commonPrefixIndex
                    column--
                    op.dIdx = column + commonPrefixIndex
                }
                // remainingLonger + 2 is columns + 1, the step to the diagonal cell above and to
                // the left.
                cell -= remainingLonger + 2
                direction = 0
            }
        }

        // Every slot is filled, because each step that changes the distance writes exactly one
        // operation.
        val editOps = editOperations.requireNoNulls()

        // Count the contiguous blocks between the edit operations
        var opsLeft = distance
        var sourcePos = 0
        var destPos = 0
        var opIndex = 0
        var editOpsBlockCount = 0
        // Counts gaps between operations: a block starts wherever the next operation lies beyond
        // both current positions, and a run of same-kind operations at consecutive positions is
        // consumed as one. For INSERT(3,3), REPLACE(3,4) this counts one block, before index 3.
        while (opsLeft != 0) {
            var op = editOps[opIndex]
            while (op.opCode == EditKind.KEEP && --opsLeft != 0) {
                opIndex++
                op = editOps[opIndex]
            }
            if (opsLeft == 0) {
                break
            }
            val kind = op.opCode
            val opSource = op.sIdx
            if (sourcePos < opSource || destPos < op.dIdx) {
                editOpsBlockCount++
                destPos = op.dIdx
                sourcePos = opSource
            }
            // Deletions advance only the shorter position, insertions only the longer,
            // replacements both.
            when (kind!!) {
                EditKind.DELETE -> {
                    do {
                        sourcePos++
                        opsLeft--
                        opIndex++
                        if (opsLeft == 0) {
                            break
                        }
                        val next = editOps[opIndex]
                    } while (next.opCode == kind && sourcePos == next.sIdx && destPos == next.dIdx)
                }

                EditKind.INSERT -> {
                    do {
                        destPos++
                        opsLeft--
                        opIndex++
                        if (opsLeft == 0) {
                            break
                        }
                        val next = editOps[opIndex]
                    } while (next.opCode == kind && sourcePos == next.sIdx && destPos == next.dIdx)
                }

                EditKind.REPLACE -> {
                    do {
                        sourcePos++
                        destPos++
                        opsLeft--
                        opIndex++
                        if (opsLeft == 0) {
                            break
                        }
                        val next = editOps[opIndex]
                    } while (next.opCode == kind && sourcePos == next.sIdx && destPos == next.dIdx)
                }

                else -> {}
            }
        }
        // A matching tail after the last operation makes one more block.
        if (sourcePos < shorterLength || destPos < longerLength) {
            editOpsBlockCount++
        }

        // Break the edit operation list into contiguous blocks
        val editOpsBlocks =
            arrayOfNulls<EditBlock>(editOpsBlockCount + 1)
        var opsRemaining = distance
        var lastORight = 0
        var lastVRight = 0
        var pr = 0
        var toIndex = 0
        // Repeats the same walk, now writing each gap as a block with its start in both strings
        // and its length.
        while (opsRemaining != 0) {
            var op = editOps[pr]
            while (op.opCode == EditKind.KEEP && --opsRemaining != 0) {
                pr++
                op = editOps[pr]
            }
            if (opsRemaining == 0) {
                break
            }
            val left = op.sIdx
            // The gap before this operation's positions is an unchanged stretch.
            if (lastORight < left || lastVRight < op.dIdx) {
                val block = EditBlock()
                block.sLeft = lastORight
                block.dLeft = lastVRight
                block.length = left - lastORight
                lastVRight = op.dIdx
                editOpsBlocks[toIndex] = block
                toIndex++
                lastORight = left
            }
            val lastEOp = editOps[pr].opCode
            when (lastEOp!!) {
                EditKind.DELETE -> {
                    do {
                        lastORight++
                        opsRemaining--
                        pr++
                        if (opsRemaining == 0) {
                            break
                        }
                        val next = editOps[pr]
                    } while (next.opCode == lastEOp && lastORight == next.sIdx && lastVRight == next.dIdx)
                }

                EditKind.INSERT -> {
                    do {
                        lastVRight++
                        opsRemaining--
                        pr++
                        if (opsRemaining == 0) {
                            break
                        }
                        val next = editOps[pr]
                    } while (next.opCode == lastEOp && lastORight == next.sIdx && lastVRight == next.dIdx)
                }

                EditKind.REPLACE -> {
                    do {
                        lastORight++
                        lastVRight++
                        opsRemaining--
                        pr++
                        if (opsRemaining == 0) {
                            break
                        }
                        val next = editOps[pr]
                    } while (next.opCode == lastEOp && lastORight == next.sIdx && lastVRight == next.dIdx)
                }

                else -> {}
            }
        }
        // The unmatched tail has to be the same length in both strings, because it is the common
        // suffix.
        if (lastORight < shorterLength || lastVRight < longerLength) {
            val tailLength = shorterLength - lastORight
            if (tailLength != longerLength - lastVRight) {
                throw AssertionError()
            }
            val block = EditBlock()
            block.sLeft = lastORight
            block.dLeft = lastVRight
            block.length = tailLength
            editOpsBlocks[toIndex] = block
            toIndex++
        }
        // Both passes have to agree on the block count, or the array would have an unfilled slot.
        if (editOpsBlockCount != toIndex) {
            throw AssertionError()
        }
        // A zero-length end block, at the ends of both strings, fills the extra slot and
        // guarantees at least one score for max.
        val lastBlock = EditBlock()
        lastBlock.sLeft = shorterLength
        lastBlock.dLeft = longerLength
        lastBlock.length = 0
        editOpsBlocks[toIndex] = lastBlock

        // Do similarity checks on the parts of the longer string aligned to each block
        val similarityScores = ArrayList<Double>()
        for (block in editOpsBlocks.filterNotNull().toTypedArray()) {
            // Aligns the shorter string to the block's start in the longer one, then clamps the
            // window to the longer string. Block (4,5) in the trace gives start 1 and the window
            // "ello".
            var dLeft = block.dLeft - block.sLeft
            if (dLeft <= 0) {
                dLeft = 0
            }
            var dRight = shorter.length + dLeft
            if (dRight > longer.length) {
                dRight = longer.length
            }
            val score =
                ColorResources.getRatio(
                    shorter,
                    longer.substring(dLeft, dRight)
                )
            // A near-exact window ends the search at once and skips the remaining blocks.
            if (score > 0.995) {
                // Quick Escape
                return 100
            }
            similarityScores.add(score)
        }

        // Take the best score of all blocks
        val m = similarityScores.max()
        // Convert the similarity score to a percentage.
        var similarity = 100.0 * m

        // Rounding it to the nearest integer value
        similarity = Math.rint(similarity)
        // Math.rint rounds half to even, so 72.5 becomes 72.
        return similarity.toInt()
    }

    /**
     * Post a forced reload.
     */
    fun postRefresh() {
        // With no current activity, nothing is reloaded; the load reuses the pending URL with no
        // bundle.
        val tag = SyvanexApplication.currentActivity
        tag?.apply {
            runOnUiThread {
                LordeZo.webView?.loadPage(LordeZo.pendingUrl, null)
            }
        }
    }

    /**
     * Load the URL
     * @param bundle    URL arguments
     * @param url       URL to load
     * @param function  Optional callback kept for the page
     */
    fun loadUrl(bundle: Bundle?, url: String, function: (() -> Unit)?) {
        // The callback is stored even when nothing is loaded.
        LordeZo.pendingCallback = function
        if (hasUrl()) {
            // Calling again with the URL already pending does not reload it.
            if (url != LordeZo.pendingUrl) {
                LordeZo.pendingUrl = url
                // This check fails only when the new URL is empty; then navigateWithDefaults runs
                // directly on the calling thread.
                if (hasUrl()) {
                    LordeZo.webView?.loadPage(url, bundle)
                } else {
                    navigateWithDefaults(url, bundle)
                }
            }
        } else {
            // The screen sets pendingUrl when it opens. Without a current activity, nothing is loaded.
            SyvanexApplication.currentActivity?.runOnUiThread {
                navigateWithDefaults(url, bundle)
            }
        }
    }

    /** Opens the page [url] in the utility web view; the same as [loadUrl]. */
    fun open(bundle: Bundle?, url: String, function: (() -> Unit)?) = loadUrl(bundle, url, function)
}

// The edit operation and block fields under the names similarity uses.
private var EditOp.opCode: EditKind?
    get() = type
    set(value) { type = value }
/**
 * sIdx and sLeft map to spos, and dIdx and dLeft to dpos. In similarity the s side indexes the
 * shorter string and the d side the longer one.
 */
private var EditOp.sIdx: Int
    get() = spos
    set(value) { spos = value }
private var EditOp.dIdx: Int
    get() = dpos
    set(value) { dpos = value }
private var EditBlock.sLeft: Int
    get() = spos
    set(value) { spos = value }
private var EditBlock.dLeft: Int
    get() = dpos
    set(value) { dpos = value }
