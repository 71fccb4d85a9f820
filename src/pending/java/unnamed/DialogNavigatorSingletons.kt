/*
 * Holds one composable lambda, built once under key -1092249270, whose body ignores its dialog
 * scope and composer and draws nothing. It only opens and closes a trace section labelled with a
 * DialogNavigator source location while tracing is active.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object DialogNavigatorSingletons {
    val `lambda-1`: Function3<DialogScope, Composer, Int, Unit> = composableLambdaInstance(
        -1092249270,
        false,
        { _: DialogScope, _: Composer, changed: Int ->
            run {
                if (isTraceInProgress()) {
                    traceEventStart(-1092249270, changed, -1, "androidx.navigation.compose.ComposableSingletons\$DialogNavigatorKt.lambda-1.<anonymous> (DialogNavigator.kt:58)")
                }
                // Tracing is checked a second time, so the end event is sent only if tracing is
                // still in progress at this point.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    )
}
