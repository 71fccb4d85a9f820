/*
 * Maps one incoming data sample to a state transition, or to null when the sample should not
 * change state. Low battery, on-foot activity and timeouts lead to UbiRequestingState without a
 * drive change. High-confidence automotive activity and an accurate fast location lead to
 * DrivingState with START_DRIVE.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorLogger as logger
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Battery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

internal class NextStateReference3(private val receiver: WarmupRequestFactory) : (BaseData) -> StateTransition? {
    override fun invoke(data: BaseData): StateTransition? {
        var toState: StateTransition? = null

        // The battery level is compared as a fraction, so 0.14 counts as low and 0.15 does not.
        if (data is Battery && data.batteryLevel < 0.15f) {
            logger.debug(
                WarmupRequestFactory::class.java.simpleName,
                "Battery is low.",
                mapOf("data" to data.toString())
            )
            toState = StateTransition(
                UbiRequestingState.INSTANCE,
                "Battery Is Low",
                StateChange.NO_CHANGE
            )
        } else if (data is ActivityRecognitionData) {
            // Walking or running is checked before automotive. When an activity sample matches
            // neither case, toState stays null.
            when {
                ActivityRecognitionUtils.isWalkingOrRunning(data) -> {
                    logger.debug(
                        WarmupRequestFactory::class.java.simpleName,
                        "On foot activity received."
                    )
                    toState = StateTransition(
                        UbiRequestingState.INSTANCE,
                        "On Foot",
                        StateChange.NO_CHANGE
                    )
                }
                // Only the first prediction counts. The isNotEmpty check prevents an index error
                // on an empty list, and a confidence of 85 qualifies while 84 does not.
                data.predictions.isNotEmpty() &&
                    data.predictions[0].type == "AUTOMOTIVE" &&
                    data.predictions[0].confidence >= 85 -> {
                    logger.debug(
                        WarmupRequestFactory::class.java.simpleName,
                        "High confidence driving activity received."
                    )
                    toState = StateTransition(
                        DrivingState,
                        "Driving with High Confidence",
                        StateChange.START_DRIVE
                    )
                }
            }
        } else if (data is LocationData && data.horizontalAccuracy <= 50.0f &&
            data.speed >= 4.02336f
        ) {
            // Both bounds must hold: accuracy 30 with speed 5.0 starts a drive, while accuracy 60
            // or speed 4.0 leaves the result null.
            logger.debug(
                WarmupRequestFactory::class.java.simpleName,
                "Accurate speed threshold location point received."
            )
            toState = StateTransition(
                DrivingState,
                "Driving Speed Above Threshold",
                StateChange.START_DRIVE
            )
        } else if (data is StateTimeoutData) {
            // A timeout leads back to requesting without starting a drive.
            logger.debug(WarmupRequestFactory::class.java.simpleName, "State timeout.")
            toState = StateTransition(
                UbiRequestingState.INSTANCE,
                "Timeout",
                StateChange.NO_CHANGE
            )
        }

        // Null means no transition, and it is also the result for any other data type.
        return toState
    }
}
