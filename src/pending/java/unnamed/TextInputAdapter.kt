/*
 * Connects a View to the input method. Each createInputConnection call fills the EditorInfo and
 * builds an InputConnectionSession, which is tracked only through a WeakReference in sessions.
 * updateEditorConfig stores the value, options, callbacks and field state that later sessions
 * start from. The edit and IME-action callbacks are read again on every call. updateTextFieldValue
 * pushes each new value into live sessions and chooses between restarting input, resetting
 * sessions or reporting a selection change.
 */
package unnamed

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo

import androidx.compose.foundation.text.LegacyTextFieldState

import java.lang.ref.WeakReference

import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt

class TextInputAdapter(
    val view: View,
    editProcessorCallback: (TextFieldValue) -> Unit,
    private val selectionCallbacks: SelectionCallbacks
) : PlatformTextInput {
    private var textFieldState: LegacyTextFieldState? = null
    private var textLayoutResult: SelectionManager? = null
    private var viewConfiguration: ViewConfiguration? = null
    private var cursorRect: Rect? = null
    /**
     * These stay no-ops until updateEditorConfig supplies real handlers.
     */
    private var onEditCommand: (List<EditCommand>) -> Unit = EmptyListConsumer
    private var onImeAction: (ImeAction) -> Unit = EmptyImeActionConsumer

    var textFieldValue: TextFieldValue = TextFieldValue("", TextRange.Zero)

    private var imeOptions: ImeOptions = ImeOptions.Default
    private val connectionLazy: Lazy<BaseInputConnection>
    var sessions: MutableList<WeakReference<InputConnectionSession>> = ArrayList()

    init {
        // Built on first getInputConnection call without locking, so first access must come from
        // one thread. It is used only to send key events.
        connectionLazy = lazy(LazyThreadSafetyMode.NONE) {
            BaseInputConnection(view, false)
        }
    }

    private val editProcessor: EditProcessor = EditProcessor(editProcessorCallback, selectionCallbacks)

    override fun createInputConnection(editorInfo: EditorInfo): InputConnectionSession {
        // The EditorInfo is filled from the current value and options before the session is built.
        EditorInfoUpdater.update(editorInfo, textFieldValue.text, textFieldValue.selection, imeOptions)
        EditorInfoExtras.configure(editorInfo)

        val inputConnectionSession = InputConnectionSession(
            textFieldValue = textFieldValue,
            callbacks = object : InputConnectionCallbacks {
                override fun onRequestUpdates(
                    deleteSurroundingText: Boolean,
                    deleteSurroundingTextInCodePoints: Boolean,
                    deleteComposingText: Boolean,
                    commitText: Boolean,
                    deleteComposingTextInCodePoints: Boolean,
                    setComposingText: Boolean
                ) {
                    editProcessor.requestUpdates(
                        deleteSurroundingText,
                        deleteSurroundingTextInCodePoints,
                        deleteComposingText,
                        commitText,
                        deleteComposingTextInCodePoints,
                        setComposingText
                    )
                }

                // Reads the field at call time, so a later updateEditorConfig also reaches
                // sessions that are already open.
                override fun onEditCommands(editCommands: List<EditCommand>) = onEditCommand(editCommands)

                override fun performImeAction(imeAction: Int) {
                    onImeAction(ImeAction(imeAction))
                }

                override fun onKeyEvent(event: KeyEvent) {
                    getInputConnection().sendKeyEvent(event)
                }

                // The return leaves onConnectionClosed right after the first matching entry is
                // removed, so iteration never continues over the changed list. Cleared references
                // are not pruned here.
                override fun onConnectionClosed(session: InputConnectionSession) {
                    sessions
                        .forEachIndexed { index, sessionWeakRef ->
                            if (sessionWeakRef.get() == session) {
                                sessions.removeAt(index)
                                return
                            }
                        }
                }
            },
            singleLine = imeOptions.singleLine,
            textFieldState = textFieldState,
            textLayoutResult = textLayoutResult,
            viewConfiguration = viewConfiguration
        )

        sessions.add(WeakReference(inputConnectionSession))

        return inputConnectionSession
    }

    fun getInputConnection(): BaseInputConnection = connectionLazy.value

    fun updateCursorRect(rect: FloatRect) {
        // roundToInt rounds to the nearest integer with halves going up, so 10.4 becomes 10 and
        // 10.5 becomes 11.
        cursorRect = rect.run {
            Rect(
                left.roundToInt(),
                top.roundToInt(),
                right.roundToInt(),
                bottom.roundToInt()
            )
        }

        // The rectangle is only requested on screen while no session entries exist. Entries whose
        // references were cleared still count.
        if (sessions.isEmpty()) {
            cursorRect?.let { view.requestRectangleOnScreen(Rect(it)) }
        }
    }

    fun notifyInputUpdate() {
        selectionCallbacks.restartInput()
    }

    fun updateEditorConfig(
        newTextFieldValue: TextFieldValue,
        textFieldState: TextInputHost.Node?,
        imeOptions: ImeOptions, onEditCommand: (List<EditCommand>) -> Unit,
        onImeAction: (ImeAction) -> Unit
    ) {
        textFieldValue = newTextFieldValue
        this.imeOptions = imeOptions
        this.onEditCommand = onEditCommand
        this.onImeAction = onImeAction
        // A null node clears the stored state, layout manager and view configuration.
        this.textFieldState = textFieldState?.legacyTextFieldState
        this.textLayoutResult = textFieldState?.selectionManager
        this.viewConfiguration = textFieldState?.viewConfiguration
    }

    fun updateTextFieldValue(old: TextFieldValue?, new: TextFieldValue) {
        // These compare against the previously stored value, before it is replaced below.
        val selectionDidNotChange = textFieldValue.selection == new.selection
        val compositionDidNotChange = textFieldValue.composition == new.composition

        val selectionOrCompositionChanged = !selectionDidNotChange || !compositionDidNotChange
        textFieldValue = new

        // Update all of our existing sessions.
        sessions.forEach { it.get()?.updateState(new) }

        // The edit processor is reset after every update, whatever branch follows.
        editProcessor.reset()

        if (old != new) {
            // Text changes, or a composition change with unchanged selection, restart input. A
            // null old value or a selection-only change resets the sessions to the new value
            // instead.
            if (old != null && (old.text != new.text || old.selection == new.selection && old.composition != new.composition)) {
                notifyInputUpdate()
            } else {
                sessions
                    .forEach { it.get()?.reset(textFieldValue, selectionCallbacks) }
            }
        } else {
            if (selectionOrCompositionChanged) {
                val min = new.selection.min
                val max = new.selection.max
                // textFieldValue already equals new here. With no composition both ends are -1.
                // For example, selection TextRange(5, 2) gives min 2 and max 5.
                val cStart = textFieldValue.composition?.min ?: -1
                val cEnd = textFieldValue.composition?.max ?: -1

                selectionCallbacks.updateSelection(min, max, cStart, cEnd)
            }
        }
    }

    fun updateLayout(
        textFieldValue: TextFieldValue,
        offsetMapping: OffsetMapping,
        textLayoutResult: TextLayoutResult?,
        innerTextFieldBounds: FloatRect?,
        decorationBoxBounds: FloatRect?
    ) {
        // Layout data is handed straight to the edit processor.
        editProcessor.updateLayout(textFieldValue, offsetMapping, textLayoutResult, innerTextFieldBounds, decorationBoxBounds)
    }
}
