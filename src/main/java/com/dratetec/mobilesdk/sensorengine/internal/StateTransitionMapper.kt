/*
 * Maps incoming sensor data to a possible transition out of a drive-detecting state. Driving
 * evidence moves to DrivingState, a timeout moves to UbiRequestingState with END_DRIVE, and
 * anything else yields null, meaning no transition. The owning state supplies only the log tag.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

internal class StateTransitionMapper(
    private val state: DriveDetectingState
) : (BaseData) -> StateTransition? {
    override fun invoke(baseData: BaseData): StateTransition? {
        var returnVal: StateTransition? = null
        when (baseData) {
            is ActivityRecognitionData -> {
                // Only the first prediction is checked, and an empty list or a weaker first entry
                // leaves the result null. Example: a first prediction of AUTOMOTIVE at 90 gives a
                // transition, while AUTOMOTIVE at 84 or an AUTOMOTIVE in second place gives none.
                if (baseData.predictions.isNotEmpty()) {
                    baseData.predictions[0].apply {
                        if (type == "AUTOMOTIVE" && confidence >= 85) {
                            SensorLogger.instance.debug(
                                state::class.java.simpleName,
                                "High confidence driving activity received.",
                                emptyMap(),
                                null
                            )
                            returnVal = StateTransition(
                                DrivingState,
                                "Driving with High Confidence",
                                UploaderSchedulerTrigger.NO_CHANGE
                            )
                        }
                    }
                }
            }
            is LocationData -> {
                // Both limits are inclusive and must hold together. Accuracy 30 with speed 5
                // transitions, while accuracy 60 with speed 5 or accuracy 30 with speed 3 does
                // not.
                if (baseData.horizontalAccuracy <= 50.0f && baseData.speed >= 4.02336f) {
                    SensorLogger.instance.debug(
                        state::class.java.simpleName,
                        "Accurate speed threshold location received.",
                        emptyMap(),
                        null
                    )
                    returnVal = StateTransition(
                        DrivingState,
                        "Driving Speed Above Threshold",
                        UploaderSchedulerTrigger.NO_CHANGE
                    )
                }
            }
            is StateTimeoutData -> {
                SensorLogger.instance.debug(
                    state::class.java.simpleName,
                    "State timeout received.",
                    emptyMap(),
                    null
                )
                // A timeout transitions unconditionally, and it is the only case here that signals
                // a change to the uploader scheduler.
                returnVal = StateTransition(
                    UbiRequestingState.INSTANCE,
                    "Timeout",
                    UploaderSchedulerTrigger.END_DRIVE
                )
            }
        }
        return returnVal
    }
}
