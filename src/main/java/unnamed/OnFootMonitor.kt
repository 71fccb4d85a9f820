package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the user is on foot, from the activity updates among the drive detector's events (see
 * [TicketRequest]).
 */
interface OnFootMonitor {
    val events: StateFlow<OnFootBeliefEvent>

    fun interface Factory {
        fun create(scope: CoroutineScope, events: Flow<Event>, config: Config): OnFootMonitor
    }

    /**
     * The last [minCount] activity results must each be a confident on-foot one ([isWeakMatch]) for
     * OnFoot.
     */
    data class Config(val minCount: Int = 1) {
        fun validate(): Config = apply { check(minCount >= 1) { "minCount < 1" } }
    }
}
