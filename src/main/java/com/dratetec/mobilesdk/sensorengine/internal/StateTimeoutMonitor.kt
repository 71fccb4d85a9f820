/*
 * Provides two pieces of state-timeout logic: a check of whether one incoming data item resets the
 * timeout, and a suspending wait that returns StateTimeoutData stamped by the time provider.
 * createHandler passes this monitor to a new StateTimeoutHandler.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

/**
 * Monitors [StateTimeoutConfiguration]s. The state times out after [StateTimeoutConfiguration.timeoutSeconds].
 * An accurate location with a valid speed, a vehicle activity with the required confidence or a significant
 * motion event, each depending on its configuration flag, resets the timeout.
 */
class StateTimeoutMonitor(private val timeProvider: TimeProvider, coroutineScope: CoroutineScope) :
    AbstractStateHolder(coroutineScope, 0) {

    /**
     * At most one branch applies, chosen by the runtime type of data; any other type, or a cleared
     * flag for its type, returns false. Example: LocationData with accuracy 10, requirement 10 and
     * speed 12.5 resets when resetOnAccurateLocation is set.
     */
    internal fun shouldResetStateTimeout(
        data: BaseData,
        config: StateTimeoutConfiguration
    ): Boolean {
        var shouldReset = false
        // Accuracy equal to the requirement still counts, and a speed of exactly -1.0 never counts
        // as valid.
        if (data is LocationData && data.horizontalAccuracy <= config.locationAccuracyRequirementMeters
            && data.speed != (-1.0).toFloat() && config.resetOnAccurateLocation
        ) {
            Logger.instance.debug(
                data::class.java.simpleName,
                "Accurate location received with valid speed. State timeout reset.",
                mapOf(),
                null
            )
            shouldReset = true
        } else if (data is ActivityRecognitionData && config.resetOnDrivingConfidence) {
            // Only the first prediction is checked, so an empty list yields null and no reset, and
            // an AUTOMOTIVE prediction later in the list is ignored.
            val primaryActivity = data.predictions.firstOrNull()
            // Confidence equal to the required value counts, so 75 against a requirement of 75
            // resets.
            if (primaryActivity?.type == "AUTOMOTIVE" && primaryActivity.confidence >= config.requiredDrivingConfidence) {
                Logger.instance.debug(
                    data::class.java.simpleName,
                    "Required confidence vehicle activity received. State timeout reset.",
                    mapOf(),
                    null
                )
                shouldReset = true
            }
        } else if (data is SignificantMotionData && config.resetOnSignificantMotion) {
            Logger.instance.debug(
                data::class.java.simpleName,
                "Received Significant Motion event. State timeout reset.",
                mapOf(),
                null
            )
            shouldReset = true
        }

        return shouldReset
    }

    /**
     * Suspends for the configured state timeout duration
     */
    internal suspend fun awaitStateTimeout(
        config: StateTimeoutConfiguration
    ): StateTimeoutData {
        // Seconds become milliseconds, so 300 turns into 300000; if the caller is cancelled during
        // the delay, the log line and the result are skipped.
        val millis = TimeUnit.SECONDS.toMillis(config.timeoutSeconds)
        delay(millis)
        Logger.instance.debug(
            this::class.java.simpleName,
            "State timeout expired.",
            mapOf(),
            null
        )
        // The timestamp is read only after the wait has ended.
        return StateTimeoutData(timeProvider.getStartTime())
    }

    override suspend fun process(
        config: AbstractStateHolderBase,
        data: BaseData
    ): Nothing = error("unused")

    override fun createHandler(): Function1<*, *> = StateTimeoutHandler(this)
}
