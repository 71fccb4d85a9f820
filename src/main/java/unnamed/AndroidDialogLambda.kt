/*
 * Runs a composable lambda body that emits no UI. Unless the composer lets it skip, it only opens
 * and closes a trace section while tracing is active. AndroidDialogSingletons wraps it under the
 * same key.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

@Suppress("ComposableLambdaParameterNaming")
object AndroidDialogLambda : Lambda<Unit>(
    2,
), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // reports skipping. For example, changed = 6 gives 6 and 3 = 2.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    210148896,
                    changed,
                    -1,
                    "androidx.compose.ui.window.ComposableSingletons\$AndroidDialog_androidKt.lambda-1.<anonymous> (AndroidDialog.android.kt:227)",
                )
            }
            // Tracing is checked again on its own, so an end event is emitted only while a trace
            // is in progress.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
