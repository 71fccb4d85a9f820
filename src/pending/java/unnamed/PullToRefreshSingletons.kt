/*
 * Keeps one composable lambda that draws the default pull-to-refresh indicator for a given
 * DragState. The lambda first updates its change flags. It then skips its body when those flags
 * and the composer allow it; otherwise it wraps a call to PullToRefreshDefaults.Indicator in
 * optional trace events. lambda1 is a public mutable @JvmField, so getLambda1 returns whatever the
 * field holds at the time of the call.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object PullToRefreshSingletons {
    @JvmField
    var lambda1: Function3<DragState, Composer, Int, Unit> =
        composableLambdaInstance(
            1116780789,
            false,
            { pullRefreshState: DragState, composer: Composer, i: Int ->
                var i2: Int = i
                // When i and 6 is zero, the flags carry no state information yet, so 4 is ORed in
                // if the composer reports a changed pullRefreshState and 2 if it does not.
                if ((i and 6) == 0) {
                    i2 =
                        i or (if (composer.changed(pullRefreshState)) 4 else 2)
                }
                // For example, i2 = 18 gives i2 and 19 equal to 18; if the composer is also
                // skipping, the group end is reached and nothing is drawn.
                if ((i2 and 19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1116780789,
                            i2,
                            -1,
                            "androidx.compose.material3.pulltorefresh.ComposableSingletons\$PullToRefreshKt.lambda-1.<anonymous> (PullToRefresh.kt:110)"
                        )
                    }
                    // Only the bits of i2 under mask 14 are forwarded, ORed with a fixed 3072; for
                    // example, i2 = 4 gives 4 or 3072 = 3076.
                    PullToRefreshDefaults.Indicator(
                        pullRefreshState,
                        null,
                        0L,
                        composer,
                        i2 and 14 or 3072,
                        6
                    )
                    // Closes the trace event opened above; each of the two checks reads
                    // isTraceInProgress separately.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        )

    /**
     * Returns the field's current value, so a reassignment of lambda1 is seen here.
     */
    fun getLambda1(): Function3<DragState, Composer, Int, Unit> {
        return lambda1
    }
}
