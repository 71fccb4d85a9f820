package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The conditions that currently keep the drive detector from detecting.
 */
interface BadNewsDelivery {
    fun reasons(): Flow<Set<ConditionReason>>

    fun report(reason: ConditionReason)

    fun deliver(reason: ConditionReason)
}
