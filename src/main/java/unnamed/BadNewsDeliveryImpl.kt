package unnamed

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the current bad news: the bootstrap delivers a reason when its check fails and reports it
 * again when the check passes (which clears it); the state loop reads the set.
 */
@Singleton
class BadNewsDeliveryImpl @Inject constructor() : BadNewsDelivery {
    private val current = MutableStateFlow<Set<ConditionReason>>(emptySet())

    override fun reasons(): Flow<Set<ConditionReason>> = current

    override fun report(reason: ConditionReason) = current.update { it - reason }

    override fun deliver(reason: ConditionReason) = current.update { it + reason }
}
