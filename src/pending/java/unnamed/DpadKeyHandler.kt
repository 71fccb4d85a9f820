/*
 * Lets a text field respond to a hardware D-pad. Arrow presses move focus through the supplied
 * FocusMover, and a center press asks for the keyboard controller to be shown. Key-up events,
 * events from virtual devices or devices without D-pad support, and events whose source is exactly
 * SOURCE_KEYBOARD are left unhandled. The private extension compares the wrapped event's key code
 * with the Android KeyEvent constants.
 */
package unnamed

import android.view.InputDevice
import android.view.KeyEvent
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection

/** Moves focus with the D-pad of a physical device and shows the keyboard on a center press. */
fun Modifier.dpadModifier(state: LegacyTextFieldState, focusMover: FocusMover): Modifier {
    return androidx.compose.ui.input.key.a.b(this) { keyEvent: WrappedKeyEvent ->
        val nativeKeyEvent = keyEvent.nativeKeyEvent
        val device = nativeKeyEvent.device
        // The event is handled only if it is a key-down from a physical D-pad-capable device and
        // its source is not exactly the keyboard source.
        if (device != null &&
            device.supportsSource(InputDevice.SOURCE_DPAD) &&
            !device.isVirtual &&
            keyEvent.type == KeyEventKind.Down &&
            nativeKeyEvent.source != InputDevice.SOURCE_KEYBOARD
        ) {
            // Arrow keys return whatever moveFocus reports; unmatched keys return false so other
            // handlers can still receive them.
            when {
                keyEvent.matchesKeyCode(KeyEvent.KEYCODE_DPAD_UP) -> focusMover.moveFocus(FocusDirection.Up)
                keyEvent.matchesKeyCode(KeyEvent.KEYCODE_DPAD_DOWN) -> focusMover.moveFocus(FocusDirection.Down)
                keyEvent.matchesKeyCode(KeyEvent.KEYCODE_DPAD_LEFT) -> focusMover.moveFocus(FocusDirection.Left)
                keyEvent.matchesKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT) -> focusMover.moveFocus(FocusDirection.Right)
                // The center press is consumed even when no keyboard controller is available.
                keyEvent.matchesKeyCode(KeyEvent.KEYCODE_DPAD_CENTER) -> {
                    val keyboardController = state.h()
                    keyboardController?.show()
                    true
                }
                else -> false
            }
        } else {
            false
        }
    }
}

/**
 * Compares the key code carried by the wrapped event with a raw Android key code.
 */
private fun WrappedKeyEvent.matchesKeyCode(keyCode: Int): Boolean {
    return key.keyCode == keyCode
}
