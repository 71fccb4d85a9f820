/*
 * When invoked as a suspending scope lambda, runs execute on the queue owner's
 * collectOnlyDataHandler.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal class ObserveStateLambda(private val dao: QueueOwner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dao.collectOnlyDataHandler.execute()
    }
}
