/*
 * Maps one sensor reading to the next StateTransition, or to null when the reading triggers
 * nothing. Checks run in a fixed order and the first match wins. Each match is logged at debug
 * level under StateTransitionResolver's simple name. AndroidAutoState is an import alias for
 * UbiDrivingState.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.UbiDrivingState as AndroidAutoState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Battery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

internal class NextStateReference2(private val receiver: StateTransitionResolver) :
    Function1<BaseData, StateTransition?> {
    override fun invoke(data: BaseData): StateTransition? {
        // The test is strict: a level of 0.10 counts as low, while exactly 0.15 does not.
        if (data is Battery && data.batteryLevel < 0.15f) {
            Logger.debug(StateTransitionResolver::class.java.simpleName, "Battery is low.", mapOf("data" to data.toString()))
            return StateTransition(UbiRequestingState.INSTANCE, "Battery Is Low", StateChange.NO_CHANGE)
        }

        // Only the first prediction counts. AUTOMOTIVE at index 0 with confidence 60 matches, 59
        // does not, and AUTOMOTIVE at index 1 is ignored. The isNotEmpty test keeps [0] from
        // throwing on an empty list.
        return if (data is ActivityRecognitionData
            && data.predictions.isNotEmpty()
            && data.predictions[0].type == "AUTOMOTIVE"
            && data.predictions[0].confidence >= 60
        ) {
            Logger.debug(StateTransitionResolver::class.java.simpleName, "Medium confidence activity received.", emptyMap())
            StateTransition(UbiWarmupTrigger.INSTANCE, "Driving with Medium Confidence", StateChange.NO_CHANGE)
        } else if (data is AndroidAutoConnectedEvent) {
            //Keep start drive
            Logger.debug(StateTransitionResolver::class.java.simpleName, "Android auto connected.", emptyMap())
            // The only transition here that carries START_DRIVE; every other one carries
            // NO_CHANGE.
            StateTransition(AndroidAutoState, "Android Auto Connected", StateChange.START_DRIVE)
        } else if (data is LocationData && data.horizontalAccuracy <= 50.0f
            && data.speed >= 4.02336f
        ) {
            Logger.debug(StateTransitionResolver::class.java.simpleName, "Accurate speed threshold location point received.", emptyMap())
            StateTransition(UbiWarmupTrigger.INSTANCE, "Driving Speed Above Threshold", StateChange.NO_CHANGE)
        } else if (data is LocationData && !(data.horizontalAccuracy <= 50.0f)
            && data.speed >= 4.02336f
        ) {
            // Together with the branch above, any location at or above the speed threshold gives
            // the same transition whatever its accuracy; accuracy only picks the log line. A
            // slower location falls through to null, since it is neither geofence nor timeout
            // data.
            Logger.debug(StateTransitionResolver::class.java.simpleName, "Inaccurate speed threshold location point received.", emptyMap())
            StateTransition(UbiWarmupTrigger.INSTANCE, "Driving Speed Above Threshold", StateChange.NO_CHANGE)
        } else if (data is GeofenceData) {
            Logger.debug(StateTransitionResolver::class.java.simpleName, "Geofence broken.", emptyMap())
            StateTransition(UbiWarmupTrigger.INSTANCE, "Geofence Exit", StateChange.NO_CHANGE)
        } else if (data is StateTimeoutData) {
            Logger.debug(StateTransitionResolver::class.java.simpleName, "State timeout.", emptyMap())
            // Timeout leads to UbiGeofencingType rather than to warmup.
            StateTransition(UbiGeofencingType.INSTANCE, "Timeout", StateChange.NO_CHANGE)
        } else null
    }
}
