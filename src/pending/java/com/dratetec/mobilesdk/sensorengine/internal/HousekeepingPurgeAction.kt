package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope

/**
 * Purges tick files within the housekeeping scope.
 */
internal class HousekeepingPurgeAction(private val owner: SensorStateBundle) {
    suspend operator fun invoke() {
        // Limits the purge to the HOUSEKEEPING scope, using the owner's purger.
        owner.purger.purge(TickFilePurgeScope.HOUSEKEEPING)
    }
}
