package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The process-wide coroutine scope for work that outlives a screen. The application may replace
 * it (after cancelling the old one) with [Companion.updateScope].
 */
interface AppScopes {
    companion object {
        @Volatile
        private var shared: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        fun scope(): CoroutineScope = shared

        fun updateScope(scope: CoroutineScope) {
            shared = scope
        }
    }

    /** The shared scope by the name the session callbacks use. */
    object Shared {
        fun scope(): CoroutineScope = Companion.scope()
    }
}
