/*
 * Edits a string through a CharChunk that holds the content of one span of text, so repeated
 * nearby replacements avoid rebuilding the whole string. The first replace copies up to 64
 * characters on each side of the edited range, plus the replacement, into the chunk. charAt,
 * length and toString read text before gapStart, then the chunk, then text from gapEnd. An edit
 * outside the chunk flattens everything back into text and opens a new chunk.
 */
package unnamed

internal class GapStringBuilder(
    var text: String,
) {
    /**
     * This is null before the first replace and after a flatten, and while it is null text alone
     * is the content.
     */
    var buffer: CharChunk? = null
    var gapStart = -1
    var gapEnd = -1

    private companion object {
        const val CHUNK_SIZE = 64
    }

    fun charAt(i: Int): Char {
        val cb = buffer
        if (cb == null) {
            return text[i]
        } else {
            if (i < gapStart) {
                return text[i]
            } else {
                val cbLength = cb.length()
                if (i < gapStart + cbLength) {
                    return cb.charAt(i - gapStart);
                }
                // Past the chunk, an index shifts by the covered span minus the chunk length: with
                // gapStart 36, gapEnd 174 and a 129-character chunk, index 170 reads text[179].
                return text[i - (cbLength - gapEnd + gapStart)]
            }
        }
    }

    /**
     * For example, replacing 10 of 200 characters with 1 gives 200 - 138 + 129 = 191.
     */
    fun length() =
        buffer?.let { cb ->
            text.length - (gapEnd - gapStart) + cb.length()
        } ?: text.length

    fun replace(
        start: Int,
        end: Int,
        replacement: String,
    ) {
        // Indices refer to the current logical content, not to text.
        require(start <= end) { "start index must be less than or equal to end index: $start > $end" }
        require(start >= 0) { "start must be non-negative, but was $start" }

        val cb = buffer
                ?: run {
                    // Backing array size and the number of surrounding characters kept on each side.
                    val chunkSizeFromText = maxOf(255, replacement.length + 128)
                    // Near the ends of the string, fewer than 64 characters of context exist, so
                    // the kept context shrinks accordingly.
                    val defaultGapStart = Math.min(start, CHUNK_SIZE)
                    val defaultGapEnd = Math.min(text.length - end, CHUNK_SIZE)

                    val chars =
                        CharArray(
                            /* size = */ chunkSizeFromText!!,
                        )

                    // Text before the replaced range goes to the front, text after it to the back.
                    copyRangeToCharArray(
                        text,
                        chars,
                        0,
                        start - defaultGapStart,
                        start,
                    )
                    copyRangeToCharArray(
                        text,
                        chars,
                        chunkSizeFromText - defaultGapEnd,
                        end,
                        end + defaultGapEnd,
                    )

                    // The replacement follows the leading text.
                    copyToCharArray(
                        replacement,
                        chars,
                        defaultGapStart,
                    )

                    buffer =
                        CharChunk(
                            chars,
                            defaultGapStart + replacement.length,
                            chunkSizeFromText - defaultGapEnd,
                        )

                    // The chunk covers text[gapStart, gapEnd).
                    gapStart = start - defaultGapStart
                    gapEnd = end + defaultGapEnd

                    return
                }

        // Edits inside the chunk never move content before gapStart, so subtracting gapStart maps
        // logical indices to chunk offsets.
        val bufferStart = start - gapStart
        val bufferEnd = end - gapStart

        /*
         * If we can amend the gap buffer, do so.
         */
        if (bufferStart >= 0 && bufferEnd <= cb.length()) {
            // The range lies within the chunk, ends included, so only the chunk changes and text
            // stays as it is.
            cb.replace(
                bufferStart,
                bufferEnd,
                replacement,
            )
            return
        }

        // Flattening resets buffer to null, so the recursive call takes the first-chunk path and
        // recurses only once.
        text = this.toString()
        buffer = null
        gapStart = -1
        gapEnd = -1

        replace(
            start,
            end,
            replacement,
        )
    }

    override fun toString() =
        buffer?.let { cb ->
            StringBuilder()
                .apply {
                    append(
                        text,
                        0,
                        gapStart,
                    )

                    cb.appendTo(this)

                    append(
                        text,
                        gapEnd,
                        text.length,
                    )
                }.toString()
        } ?: text
}
