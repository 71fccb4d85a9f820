/*
 * Builds and sends CursorAnchorInfo for a text editor, using state that the owner pushes in.
 * updateIncludeFlags sets which parts to include and can request a forced update. updateState
 * stores the latest editor, layout and rect state and sends when an update is pending or matrix
 * updates are on. Both entry points and reset work under one lock.
 */
package unnamed

import android.graphics.Matrix
import android.view.inputmethod.CursorAnchorInfo

class CursorAnchorTracker(
    private val textInputPlatform: TextInputPlatform,
    private val sender: InputSender
) {

    /**
     * The builder and both matrices are reused on every send instead of being reallocated.
     */
    private val cursorInfoBuilder = CursorAnchorInfo.Builder()
    private val matrix = Matrix4x4Utils()
    private val matrix2 = Matrix()

    /**
     * Set by a forced request and cleared only after a send actually reaches the sender.
     */
    private var updatePending = false
    private var matrixUpdatesEnabled = false
    private var includeCharacterBounds = false
    private var includeEditorBounds = false
    private var includeLinesBounds = false
    private var includeInsertionMarker = false
    private var editorState: aw8? = null
    private var textLayout: hx8? = null
    private var textLayoutState: IndexMapper? = null
    private var matrixCallback = { _: Matrix4x4Utils -> }
    private var cursorRect: sh7? = null
    private var selectionRect: sh7? = null

    private val lock = Any()

    /**
     * Include flags, matrixUpdatesEnabled and updatePending survive reset, so a forced request
     * made before the reset is still sent by the next updateState that has both rects.
     */
    fun reset() {
        synchronized(lock) {
            editorState = null
            textLayoutState = null
            textLayout = null
            matrixCallback = {}
            cursorRect = null
            selectionRect = null
        }
    }

    fun updateIncludeFlags(
        forceUpdate: Boolean,
        matrixUpdates: Boolean,
        characterBounds: Boolean,
        editorBounds: Boolean,
        linesBounds: Boolean,
        insertionMarker: Boolean
    ) {
        synchronized(lock) {
            includeCharacterBounds = characterBounds
            includeEditorBounds = editorBounds
            includeLinesBounds = linesBounds
            includeInsertionMarker = insertionMarker

            // With no editor state or rects yet, the update stays pending and is sent by the next
            // updateState.
            if (forceUpdate) {
                updatePending = true
                if (editorState != null && cursorRect != null && selectionRect != null) {
                    sendUpdate()
                }
            }
            // This is assigned after the forced-send check, so the new value only affects later
            // updateState calls.
            matrixUpdatesEnabled = matrixUpdates
        }
    }

    /**
     * All five state fields must be non-null or the !! calls throw. The in-class callers check
     * editorState and both rects, and updateState sets the layout fields together with
     * editorState. If the sender is inactive, updatePending is left as it was.
     */
    fun sendUpdate() {
        if (!sender.isActive) {
            return
        }

        // The callback fills the matrix first, the platform then applies its own transform, and
        // only then is the result copied into the Android Matrix.
        matrixCallback(matrix)
        textInputPlatform.updateTransform(matrix)
        MatrixConversions.setFrom(matrix2, matrix)
        val info = CursorAnchorInfoFactory.build(
            cursorInfoBuilder,
            editorState!!,
            textLayoutState!!,
            textLayout!!,
            matrix2,
            cursorRect!!,
            selectionRect!!,
            includeCharacterBounds,
            includeEditorBounds,
            includeLinesBounds,
            includeInsertionMarker
        )
        sender.updateCursorAnchorInfo(info)
        updatePending = false
    }

    fun updateState(
        editorState: aw8,
        textLayoutState: IndexMapper,
        textLayoutResult: hx8,
        matrixCallback: (Matrix4x4Utils) -> Unit,
        cursorRect: sh7?,
        selectionRect: sh7?
    ) = synchronized(lock) {
        this.editorState = editorState
        this.textLayoutState = textLayoutState
        this.textLayout = textLayoutResult
        this.matrixCallback = matrixCallback
        this.cursorRect = cursorRect
        this.selectionRect = selectionRect

        // Sends only when a forced update is waiting or matrix updates are enabled, and both rects
        // are set.
        if ((updatePending || matrixUpdatesEnabled) && cursorRect != null && selectionRect != null) {
            sendUpdate()
        }
    }
}
