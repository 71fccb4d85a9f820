/*
 * A composable body that emits nothing. When the low two bits of $changed equal 2 and the composer
 * is skipping, it skips to the group end; otherwise it opens and closes a trace section if tracing
 * is on. ScaffoldSingletons wraps it under key -297736342.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

object ScaffoldLambda3 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        `$changed`: Int
    ) {
        if ((`$changed` and 0x3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -297736342,
                    `$changed`,
                    -1,
                    "androidx.compose.material3.ComposableSingletons\$ScaffoldKt.lambda-3.<anonymous> (Scaffold.kt:89)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
