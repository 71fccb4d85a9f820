/*
 * Maps one incoming sensor data item to the state transition it should cause, or to null when it
 * causes none. It is invoked as a function on each BaseData, and its checks run in a fixed order:
 * a low-battery guard first, then a driving activity prediction, then Android Auto connection,
 * geofence exit and significant motion. Each match logs through SensorLogger (except significant
 * motion) and returns a StateTransition with a target state, a reason and a StateChange. Only the
 * Android Auto case carries START_DRIVE.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Battery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData

internal object NextStateReference : (BaseData) -> StateTransition? {
    override fun invoke(data: BaseData): StateTransition? {
        // Non-geofence data below a 0.15 level gives no transition: 0.14 stops here, while 0.15
        // goes on. Geofence data is exempt, so a low-battery exit can still reach the requesting
        // state below.
        if (data is Battery && data.batteryLevel < 0.15f && data !is GeofenceData) {
            LogReporter.logError(
                UbiIdleState::class.java,
                "this::class.java.simpleName",
                SensorLogger,
                "Battery is low.",
                mapOf(
                    "data" to data.toString(),
                ),
                null,
            )
            return null
        }

        if (data is ActivityRecognitionData) {
            if (!data.predictions.isNullOrEmpty()) {
                val topPrediction = data.predictions[0]
                // Only the first prediction counts, and it must be AUTOMOTIVE with a confidence of
                // at least 60. A confidence of 60 moves to warmup, while 59 falls through to the
                // checks below.
                if (topPrediction.type == "AUTOMOTIVE" && topPrediction.confidence >= 60) {
                    SensorLogger.info(
                        UbiIdleState::class.java.simpleName,
                        message = "Medium confidence driving activity received.",
                    )
                    return StateTransition(
                        UbiWarmupTrigger.INSTANCE,
                        "Driving with Medium Confidence",
                        StateChange.NO_CHANGE,
                    )
                }
            }
        }
        val nextState: StateTransition?
        if (data is AndroidAutoConnectedEvent) {
            SensorLogger.info(
                UbiIdleState::class.java.simpleName,
                message = "Android auto connected.",
            )
            nextState =
                StateTransition(
                    UbiDrivingState,
                    "Android Auto Connected",
                    StateChange.START_DRIVE,
                )
        } else if (data is GeofenceData && data.dataType == "exit") {
            // On a geofence exit, the same 0.15 threshold picks the target: the requesting state
            // below it, warmup otherwise.
            if ((data as Battery).batteryLevel < 0.15f) {
                SensorLogger.info(
                    UbiIdleState::class.java.simpleName,
                    message = "Geofence broken. Battery is low.",
                )
                nextState =
                    StateTransition(
                        UbiRequestingState.INSTANCE,
                        "Battery Is Low",
                        StateChange.NO_CHANGE,
                    )
            } else {
                SensorLogger.info(
                    UbiIdleState::class.java.simpleName,
                    message = "Geofence broken.",
                )
                nextState =
                    StateTransition(
                        UbiWarmupTrigger.INSTANCE,
                        "Geofence Exit",
                        StateChange.NO_CHANGE,
                    )
            }
        } else if (data is SignificantMotionData) {
            nextState =
                StateTransition(
                    UbiMovingState.INSTANCE,
                    "Significant Motion Detected",
                    StateChange.NO_CHANGE,
                )
        } else {
            // Any other data, including a geofence event whose type is not exit, causes no
            // transition.
            nextState = null
        }

        return nextState
    }
}
