/*
 * Suspending block that collects the owner's polling ticker into a RefreshCollector bound to that
 * owner.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal class CollectUpdatesLambda(private val owner: PermissionGate) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.pollingTicker.collect(RefreshCollector(owner))
    }
}
