/*
 * Holds four composable lambdas that differ only in group key and trace label, and each draws the
 * inner text field passed to it. Each merges the caller's change bits with its own comparison of
 * that field. It skips when nothing changed and the composer allows skipping, and otherwise
 * invokes the field between optional trace events.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Composable lambdas that render the given inner text field unchanged.
internal object BasicTextFieldSingletons {

    var lambda1: Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> =
        ComposableLambdaInstance(997835932, false) { innerTextField: Function2<Composer, Int, Unit>, composer: Composer, changed: Int ->
            var dirty = changed
            // Bits 2 and 4 are both clear when the caller left the field's state undecided, so the
            // composer compares it: 4 marks it changed, 2 marks it the same.
            if ((changed and 6) == 0) {
                dirty = dirty or if (composer.changed(innerTextField)) 4 else 2
            }
            // Skipping needs bit 1 clear, bit 2 set and bit 16 set, together with a skipping
            // composer: dirty 18 skips, while 20, a changed field, gives 16 and recomposes.
            if ((dirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Trace start and end sit behind the same check, so a trace shows this group's key
                // and label only while tracing is active.
                if (isTraceInProgress()) {
                    traceEventStart(
                        997835932, dirty, -1,
                        "androidx.compose.foundation.text.ComposableSingletons\$BasicTextFieldKt.lambda-1.<anonymous> (BasicTextField.kt:610)"
                    )
                }
                // Masking with 0xe passes on only the field's three change bits and drops bit 1
                // and higher flags: dirty 20 becomes 4.
                innerTextField.invoke(composer, dirty and 0xe)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

    /**
     * Same logic as lambda1 under its own group key and trace label.
     */
    var lambda2: Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> =
        ComposableLambdaInstance(2105616367, false) { innerTextField: Function2<Composer, Int, Unit>, composer: Composer, changed: Int ->
            var dirty = changed
            if ((changed and 6) == 0) {
                dirty = dirty or if (composer.changed(innerTextField)) 4 else 2
            }
            if ((dirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        2105616367, dirty, -1,
                        "androidx.compose.foundation.text.ComposableSingletons\$BasicTextFieldKt.lambda-2.<anonymous> (BasicTextField.kt:762)"
                    )
                }
                innerTextField.invoke(composer, dirty and 0xe)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

    /**
     * Same logic again, with a third key and label.
     */
    var lambda3: Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> =
        ComposableLambdaInstance(434140383, false) { innerTextField: Function2<Composer, Int, Unit>, composer: Composer, changed: Int ->
            var dirty = changed
            if ((changed and 6) == 0) {
                dirty = dirty or if (composer.changed(innerTextField)) 4 else 2
            }
            if ((dirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        434140383, dirty, -1,
                        "androidx.compose.foundation.text.ComposableSingletons\$BasicTextFieldKt.lambda-3.<anonymous> (BasicTextField.kt:806)"
                    )
                }
                innerTextField.invoke(composer, dirty and 0xe)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

    /**
     * A negative group key is used as is and works like the others.
     */
    var lambda4: Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> =
        ComposableLambdaInstance(-34833998, false) { innerTextField: Function2<Composer, Int, Unit>, composer: Composer, changed: Int ->
            var dirty = changed
            if ((changed and 6) == 0) {
                dirty = dirty or if (composer.changed(innerTextField)) 4 else 2
            }
            if ((dirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -34833998, dirty, -1,
                        "androidx.compose.foundation.text.ComposableSingletons\$BasicTextFieldKt.lambda-4.<anonymous> (BasicTextField.kt:846)"
                    )
                }
                innerTextField.invoke(composer, dirty and 0xe)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
}
