/*
 * Holds eight composable lambdas, each built once by composableLambdaInstance under its own fixed
 * key, so every read returns the same instance. Six take only a Composer and a bit set, and their
 * body only opens and closes a trace section. lambda3 and lambda7 also take a ScopedStateHolder
 * and pass it to ScaffoldHelper.showContent. Each lambda first tests its bits and the composer's
 * skipping flag, then runs its body or calls skipToGroupEnd.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object ScaffoldComposableSingletons {
    /**
     * The body is skipped only when the masked bits equal 0x2 and the composer is skipping. With i
     * = 0x2, i and 0xb gives 0x2, so a skipping composer jumps to the group end; with i = 0x3 it
     * gives 0x3, and the body runs.
     */
    val lambda1: Function2<Composer, Int, Any?> =
        composableLambdaInstance(20777959, false) { composer: Composer, i: Int ->
            if (i and 0xb != 0x2 || !composer.skipping) {
                // Tracing happens only while a trace is in progress, and the start call reuses the
                // lambda's own key, the incoming bits, -1 and a fixed label.
                if (isTraceInProgress())
                    traceEventStart(20777959, i, -1, "androidx.compose.material.ComposableSingletons\$ScaffoldKt.lambda-1.<anonymous> (Scaffold.kt:188)")
                if (isTraceInProgress())
                    traceEventEnd()
            } else {
                // skipToGroupEnd keeps what this group last composed instead of running the body
                // again.
                composer.skipToGroupEnd()
            }
        }
    val lambda2: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-212732681, false) { composer: Composer, i: Int ->
            if (i and 0xb != 0x2 || !composer.skipping) {
                if (isTraceInProgress())
                    traceEventStart(-212732681, i, -1, "androidx.compose.material.ComposableSingletons\$ScaffoldKt.lambda-2.<anonymous> (Scaffold.kt:189)")
                if (isTraceInProgress())
                    traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        }
    val lambda3: Function3<ScopedStateHolder, Composer, Int, Any?> =
        composableLambdaInstance(2086581188, false) { state: ScopedStateHolder, composer: Composer, i: Int ->
            var i: Int = i
            // When the state's bits (mask 0xe) are all zero, they are filled in from
            // composer.changed(state): 0x4 if the state changed, 0x2 if not.
            if (i and 0xe == 0)
                i = i or (if (composer.changed(state)) 0x4 else 0x2)
            // Take i = 0x10. An unchanged state makes it 0x12, and 0x12 and 0x5b gives 0x12, so a
            // skipping composer skips. A changed state makes it 0x14, which gives 0x10, and the
            // body runs.
            if (i and 0x5b != 0x12 || !composer.skipping) {
                if (isTraceInProgress())
                    traceEventStart(2086581188, i, -1, "androidx.compose.material.ComposableSingletons\$ScaffoldKt.lambda-3.<anonymous> (Scaffold.kt:190)")
                // Only the state's bits (i and 0xe) go to showContent, with null for the two
                // middle arguments and 6 as the last.
                ScaffoldHelper.showContent(state, null, null, composer, i and 0xe, 6)
                if (isTraceInProgress())
                    traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        }
    val lambda4: Function2<Composer, Int, Any?> =
        composableLambdaInstance(10046167, false) { composer: Composer, i: Int ->
            if (i and 0xb != 0x2 || !composer.skipping) {
                if (isTraceInProgress())
                    traceEventStart(10046167, i, -1, "androidx.compose.material.ComposableSingletons\$ScaffoldKt.lambda-4.<anonymous> (Scaffold.kt:191)")
                if (isTraceInProgress())
                    traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        }
    val lambda5: Function2<Composer, Int, Any?> =
        composableLambdaInstance(2069405901, false) { composer: Composer, i: Int ->
            if (i and 0xb != 0x2 || !composer.skipping) {
                if (isTraceInProgress())
                    traceEventStart(2069405901, i, -1, "androidx.compose.material.ComposableSingletons\$ScaffoldKt.lambda-5.<anonymous> (Scaffold.kt:316)")
                if (isTraceInProgress())
                    traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        }
    val lambda6: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-231850563, false) { composer: Composer, i: Int ->
            if (i and 0xb != 0x2 || !composer.skipping) {
                if (isTraceInProgress())
                    traceEventStart(-231850563, i, -1, "androidx.compose.material.ComposableSingletons\$ScaffoldKt.lambda-6.<anonymous> (Scaffold.kt:317)")
                if (isTraceInProgress())
                    traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        }
    /**
     * Same shape as lambda3 under its own key, and it calls showContent with the same arguments.
     */
    val lambda7: Function3<ScopedStateHolder, Composer, Int, Any?> =
        composableLambdaInstance(-147687984, false) { state: ScopedStateHolder, composer: Composer, i: Int ->
            var i: Int = i
            if (i and 0xe == 0)
                i = i or (if (composer.changed(state)) 0x4 else 0x2)
            if (i and 0x5b != 0x12 || !composer.skipping) {
                if (isTraceInProgress())
                    traceEventStart(-147687984, i, -1, "androidx.compose.material.ComposableSingletons\$ScaffoldKt.lambda-7.<anonymous> (Scaffold.kt:318)")
                ScaffoldHelper.showContent(state, null, null, composer, i and 0xe, 6)
                if (isTraceInProgress())
                    traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        }
    /**
     * Like lambda1, this lambda draws nothing and only marks the trace while one is running.
     */
    val lambda8: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-900670499, false) { composer: Composer, i: Int ->
            if (i and 0xb != 0x2 || !composer.skipping) {
                if (isTraceInProgress())
                    traceEventStart(-900670499, i, -1, "androidx.compose.material.ComposableSingletons\$ScaffoldKt.lambda-8.<anonymous> (Scaffold.kt:319)")
                if (isTraceInProgress())
                    traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        }
}
