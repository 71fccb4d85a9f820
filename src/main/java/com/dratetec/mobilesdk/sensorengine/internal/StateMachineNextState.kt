/*
 * Decides whether an incoming sample moves a StateMachine to UbiCooldownState. Walking or running
 * activity, an accurate slow location fix, or a state timeout each yield a transition with its own
 * reason and UploaderSchedulerTrigger.NO_CHANGE. Other data types, and samples that fail these
 * tests, yield null. The receiver only supplies the log tag, so the result depends on data alone.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

internal fun StateMachine.nextState(data: BaseData): StateTransition? {
    return when (data) {
        is ActivityRecognitionData -> {
            // On-foot detection is left to ActivityRecognitionUtils; any other activity returns
            // null.
            if (ActivityRecognitionUtils.isWalkingOrRunning(data as ActivityRecognitionData)) {
                SensorLogger.instance.debug(this::class.java.simpleName, "On foot activity received.")
                StateTransition(
                    newState = UbiCooldownState.INSTANCE,
                    transitionReason = "On Foot",
                    uploaderSchedulerTrigger = UploaderSchedulerTrigger.NO_CHANGE
                )
            } else {
                null
            }
        }
        is LocationData -> {
            val locationData = data as LocationData
            // Needs accuracy within 50 and speed in [0, 4.02336). For example, speed 4.0 with
            // accuracy 30 transitions, while speed 5, accuracy 60 or a negative speed returns
            // null.
            if (locationData.horizontalAccuracy <= 50F
                && locationData.speed < 4.02336F
                && locationData.speed >= 0
            ) {
                // Speed is >= 0
                SensorLogger.instance.debug(this::class.java.simpleName, "Accurate slow speed location received.")
                StateTransition(
                    newState = UbiCooldownState.INSTANCE,
                    transitionReason = "Driving Speed Below Threshold",
                    uploaderSchedulerTrigger = UploaderSchedulerTrigger.NO_CHANGE
                )
            } else {
                null
            }
        }
        is StateTimeoutData -> {
            // A timeout transitions whatever the sample's content.
            SensorLogger.instance.debug(this::class.java.simpleName, "State timeout received.")
            StateTransition(
                newState = UbiCooldownState.INSTANCE,
                transitionReason = "Timeout",
                uploaderSchedulerTrigger = UploaderSchedulerTrigger.NO_CHANGE
            )
        }
        else -> null
    }
}
