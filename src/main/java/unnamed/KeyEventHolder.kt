package unnamed

import android.view.KeyEvent
import kotlin.jvm.JvmInline

/**
 * Inline wrapper around a native [android.view.KeyEvent].
 */
@JvmInline
public value class KeyEventHolder(
    public val nativeKeyEvent: KeyEvent,
) {
    /**
     * Keeps the wrapper's name visible when logged instead of printing only the bare event.
     */
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
