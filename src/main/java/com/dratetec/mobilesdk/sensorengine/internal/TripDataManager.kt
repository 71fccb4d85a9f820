/*
 * Follows tracking states while enabled and keeps two times in timeInfo. primitiveValue is set on
 * enable and when a cooldown ends without driving. value is set when warmup begins, or when
 * driving starts from moving or geofencing. Some transitions trigger a delete across every cleanup
 * DAO: driving or requesting that does not follow cooldown, or geofencing that follows moving. The
 * deleted rows lie between primitiveValue and ten minutes before value. States are ignored until
 * setEnabled(true), and each one is compared with the previous, so they must arrive in order.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * Tracks state transitions to record trip start and end times, and deletes stale data
 * through the cleanup DAOs.
 */
internal class TripDataManager(
    private val cleanupDaos: Provider<Array<DataDao<*>>>,
    private val timeProvider: TimeProvider,
    private val timeInfo: LongValueHolder
) : StateSink {
    private var tripActive: Boolean? = null
    private var lastState: StateData? = null

    override fun setEnabled(isEnabled: Boolean) {
        // tripActive starts as null, so the first call always applies, whether true or false;
        // repeating the current value changes nothing.
        if (tripActive == isEnabled) {
            // No change in state, ignore.
            return
        }
        if (isEnabled) {
            timeInfo.primitiveValue = timeProvider.getStartTime()
        } else {
            // Disabled: forget the last state and clear both stored times.
            lastState = null
            timeInfo.primitiveValue = 0
            timeInfo.value = null
        }
        tripActive = isEnabled
    }

    override suspend fun emitState(state: StateData) {
        if (tripActive != true) {
            // Not enabled, ignore.
            return
        }

        val prev = lastState
        // With no previous state only the transition checks run, and both need a previous state,
        // so the first state after enabling records no time anywhere.
        if (prev == null || state!!.trackingState != "UBI_WARMUP") {
            if (prev?.trackingState == "UBI_MOVING" &&
                state!!.trackingState == "UBI_DRIVING"
            ) {
                // Moving turned into driving, record the start time.
                timeInfo.value = state.timestamp
            } else if (prev?.trackingState == "UBI_GEOFENCING" && state!!.trackingState == "UBI_DRIVING") {
                // Driving resumed from geofencing, record the start time.
                timeInfo.value = state.timestamp
            }
        } else {
            // Reached only when a previous state exists and the new state is warmup.
            timeInfo.value = state.timestamp
        }

        if (prev?.trackingState == "UBI_COOLDOWN" &&
            (prev == null || state!!.trackingState != "UBI_DRIVING")
        ) {
            // Cooldown ended without driving, record the end time.
            timeInfo.primitiveValue = state!!.timestamp
        }

        val userResumedDriving =
            (prev != null && state!!.trackingState == "UBI_DRIVING" &&
                    prev.trackingState != "UBI_COOLDOWN")
                    || (prev != null && state!!.trackingState == "UBI_REQUESTING" &&
                    prev.trackingState != "UBI_COOLDOWN")
                    || (prev != null && state!!.trackingState == "UBI_GEOFENCING")
                    && prev.trackingState == "UBI_MOVING"

        if (userResumedDriving) {
            deleteStaleData()
        }

        // Stored even when nothing was recorded, so the next call compares against this state.
        lastState = state
    }

    suspend fun deleteStaleData() {
        val lastTripEnd = timeInfo.value
        val timestamp = timeInfo.primitiveValue
        if (lastTripEnd != null) {
            // For example, value 1,000,000 and primitiveValue 300,000 give oldestTime 400,000, so
            // rows from 300,000 to 400,000 are deleted; with primitiveValue 450,000 nothing is
            // deleted.
            val oldestTime = lastTripEnd - RETENTION_MILLIS

            if (oldestTime > timestamp) {
                Logger.instance.debug(
                    TripDataManager::class.java.simpleName,
                    "Deleting IMU data since last trip older than potential start buffer",
                    hashMapOf(
                        "oldest_time_to_delete" to timestamp.toString(),
                        "last_potential_start_buffered" to oldestTime.toString()
                    ), null
                )
                // Both bounds pass through timeProvider.toElapsedTime, so each DAO deletes by the
                // converted times.
                val oldestMonotonic = timeProvider.toElapsedTime(timestamp)
                val newestMonotonic = timeProvider.toElapsedTime(oldestTime)
                for (dao in cleanupDaos.get()) {
                    dao.deleteBetween(oldestMonotonic, newestMonotonic)
                }
            }
        }
    }

    companion object {
        @JvmField
        val RETENTION_MILLIS = TimeUnit.MINUTES.toMillis(10)
    }
}
