/*
 * Records a single text edit at an offset as the text before it (preText) and the text after it
 * (postText). From those two strings it classifies the edit as an insert, a delete or a replace.
 * SERIALIZER flattens an edit into a list and rebuilds it from that list.
 */
package unnamed

internal class TextEdit(
    val offset: Int,
    val preText: String,
    val postText: String,
    val startPos: zx8,
    val endPos: zx8,
    val cursorPos: Long = defaultCursorPos(),
    val fromUser: Boolean = true,
) {
    init {
        // An edit where both texts are empty is rejected with IllegalArgumentException.
        require(preText.isNotEmpty() || postText.isNotEmpty()) {
            "Either pre or post text must not be empty"
        }
    }

    /**
     * When both texts are non-empty, the edit is a Replace.
     */
    val type =
        if (preText.isEmpty() && postText.isNotEmpty()) {
            EditType.Insert
        } else if (preText.isNotEmpty() && postText.isEmpty()) {
            EditType.Delete
        } else {
            EditType.Replace
        }

    /*
     * Guesses how a deletion was made from the ranges before and after the edit.
     */
    fun getDeletionKind(): DeletionKind {
        if (type != EditType.Delete) {
            return DeletionKind.NotByUser
        }

        // Only deletes whose endPos.h is true can count as user-made.
        if (!endPos.h) {
            return DeletionKind.NotByUser
        }

        // When startPos.h is also true, a larger startPos.n yields Start and any other case yields
        // End.
        if (startPos.h) {
            return if (startPos.n > endPos.n) {
                DeletionKind.Start
            } else {
                DeletionKind.End
            }
        }

        // This applies when startPos.h is false: both n values must equal offset for the deletion
        // to be Inner.
        if (startPos.n == endPos.n && startPos.n == offset) {
            return DeletionKind.Inner
        }

        return DeletionKind.NotByUser
    }

    companion object {
        @JvmField
        val SERIALIZER =
            object : StateSaver<TextEdit, Any> {
                override fun save(
                    scope: SaverContext,
                    value: TextEdit,
                ) = value.run {
                    // The eight values are stored in a fixed order, and restore reads them back by
                    // index. fromUser is not stored, so every restored edit falls back to true.
                    listOf(
                        offset,
                        preText,
                        postText,
                        startPos.n,
                        startPos.i,
                        endPos.n,
                        endPos.i,
                        cursorPos,
                    )
                }

                override fun restore(buf: Any): TextEdit {
                    // If the list does not match the saved layout, the casts below throw.
                    val data = buf as List<*>

                    return TextEdit(
                        offset = data[0] as Int,
                        preText = data[1] as String,
                        postText = data[2] as String,
                        startPos =
                            rangeOf(
                                start = data[3] as Int,
                                end = data[4] as Int,
                            ),
                        endPos =
                            rangeOf(
                                start = data[5] as Int,
                                end = data[6] as Int,
                            ),
                        cursorPos = data[7] as Long,
                    )
                }
            }
    }
}
