/*
 * Attaches hardware key handling to a text field. The selection state and layout cache are
 * remembered across recompositions. A fresh KeyInputState is built on each composition from the
 * latest value, flags and callback, and every key event goes to its process method. The Boolean
 * that process returns tells onKeyEvent whether the event was consumed.
 */
package unnamed

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.TextPreparedSelectionState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.onKeyEvent

fun Modifier.textFieldKeyInput(
    state: LegacyTextFieldState,
    textLayoutState: TextLayoutState,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    singleLine: Boolean,
    readOnly: Boolean,
    indexMapper: IndexMapper,
    editHistory: EditHistory,
    flags: Int
): Modifier = composed {
    val selectionState = remember { TextPreparedSelectionState() }
    val layoutCache = remember { LayoutCache() }
    // It is rebuilt on every recomposition so that it never holds an outdated TextFieldValue or
    // callback, while the state it shares comes from the remembered objects.
    val keyInputState = KeyInputState(
        state,
        textLayoutState,
        value,
        singleLine,
        readOnly,
        selectionState,
        indexMapper,
        editHistory,
        layoutCache,
        onValueChange = onValueChange,
        flags = flags
    )
    Modifier.onKeyEvent(keyInputState::process)
}
