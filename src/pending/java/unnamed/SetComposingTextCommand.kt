package unnamed

internal class SetComposingTextCommand(
    val annotatedText: AnnotatedString,
    val newCursorPosition: Int
) : EditCommand {

    constructor(text: String, newCursorPosition: Int)
        : this(AnnotatedString(text), newCursorPosition)

    val text: String
        get() = annotatedText.text

    override fun toString(): String {
        return "SetComposingTextCommand(text='$text', newCursorPosition=$newCursorPosition)"
    }

    override fun applyTo(buffer: EditingBuffer) {
        // Replaces the current composition if there is one, otherwise the selection. Empty text
        // leaves no composition set.
        if (buffer.hasComposition()) {
            val start = buffer.compositionStart
            buffer.replace(start = buffer.compositionStart, end = buffer.compositionEnd, text = text)
            if (text.isNotEmpty()) {
                buffer.setComposition(start, start + text.length)
            }
        } else {
            val cursor = buffer.selectionStart
            buffer.replace(start = buffer.selectionStart, end = buffer.selectionEnd, text = text)
            if (text.isNotEmpty()) {
                buffer.setComposition(cursor, cursor + text.length)
            }
        }

        val cursor = buffer.cursor
        val newCursorPosition = newCursorPosition

        // The cursor position is relative to the buffer, which has changed,
        // so the cursor position has to be recalculated. A newCursorPosition of > 0 means
        // a positive offset from the end of the new text. A newCursorPosition of <= 0 means
        // a negative offset from the beginning of the composition (or insertion point).
        var newPosition = if (newCursorPosition > 0) {
            // With cursor c, 1 keeps c and 2 gives c+1.
            cursor + newCursorPosition - 1
        } else {
            // With text "abc", 0 gives c-3 and -1 gives c-4.
            cursor + newCursorPosition - text.length
        }

        // Offsets past either end land at the buffer's start or end.
        newPosition = newPosition.coerceIn(0, buffer.length)

        buffer.setCursor(newPosition)
    }

    /**
     * Only the plain text is compared, so commands that differ just in annotations are equal.
     * hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetComposingTextCommand) return false

        if (text != other.text) return false
        if (newCursorPosition != other.newCursorPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + newCursorPosition
        return result
    }
}
