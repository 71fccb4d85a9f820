package unnamed

public class CommentAwareLexer(source: String) : StringLexer(source) {

    public override fun peekByte(): Byte {
        val source = source
        val lookAhead = skipWhitespaceAndComments()
        if (lookAhead >= source.length || lookAhead == -1) return 10
        // Leaves path on the peeked character, so a later nextByte reads the same character
        // without scanning the skipped text again.
        return source[lookAhead].lowercaseByte().also { this.path = lookAhead }
    }

    public override fun nextByte(): Byte {
        val source = source
        val result = skipWhitespaceAndComments()
        if (result >= source.length || result == -1) return 10
        this.path = result + 1
        return source[result].lowercaseByte()
    }

    public override fun expectChar(ch: Char) {
        val source = source
        val result = skipWhitespaceAndComments()
        if (result >= source.length || result == -1) {
            this.path = -1
            fail(ch)
        }

        val byte = source[result]
        this.path = result + 1
        if (byte != ch) fail(ch)
    }

    public override fun skipWhitespaceAndComments(): Int {
        val path = path
        if (path == -1) return path

        val source = source
        var pos = path
        // Example: from path 0 in "  // x\n a", the spaces move pos to 2. The line comment jumps
        // to the newline at 6, and ++pos lands on 7. The space moves it to 8, and 'a' stops the
        // loop with path 8.
        loop@ while (pos < source.length) {
            when (source[pos]) {
                ' ',
                '\n',
                '\r',
                '\t' -> Unit

                '/' -> {
                    val increment = pos + 1
                    if (increment >= source.length) break@loop
                    when (source[increment]) {
                        '/' -> {
                            // Line comment: skip up to and including the line break
                            pos = source.indexOf('\n', pos + 2)
                            if (pos == -1) {
                                pos = source.length
                                continue@loop
                            }
                        }

                        '*' -> {
                            pos = source.indexOf("*/", pos + 2)
                            if (pos == -1) {
                                // Moves path to the end before throwing, so the error is reported
                                // at end of input.
                                this.path = source.length
                                throwError("Expected end of the block comment: \"*/\", but had EOF instead")
                            }
                            pos += 2
                            continue@loop
                        }

                        else -> break@loop
                    }
                }

                else -> break@loop
            }
            ++pos
        }
        this.path = pos
        return pos
    }

    public override fun hasNextToken(): Boolean {
        val source = source
        val result = skipWhitespaceAndComments()
        if (result >= source.length || result == -1) return false
        return isValidToken(source[result])
    }
}
