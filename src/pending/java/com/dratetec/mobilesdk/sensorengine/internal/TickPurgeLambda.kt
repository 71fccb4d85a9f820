/*
 * Suspend action that purges every tick file through the bundle's purger.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope

internal class TickPurgeLambda(
    private val bundle: SensorStateBundle,
) {
    /**
     * Suspends until the purge call returns.
     */
    suspend operator fun invoke() {
        bundle.tickFilePurger.purge(TickFilePurgeScope.ALL)
    }
}
