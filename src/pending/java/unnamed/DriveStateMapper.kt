/*
 * Turns a DriveState into a TrackingRecord of plain text: trip id, the formatter's age text, and
 * string names for the activity state and its reason. Each when has no else branch, so adding an
 * ActivityState or StateReason constant fails compilation until it is mapped here. Each string is
 * written out literally, so renaming a constant leaves stored text unchanged.
 */
package unnamed

fun stateName(state: ActivityState): String = when (state) {
    ActivityState.Idle -> "Idle"
    ActivityState.UaBurst -> "UaBurst"
    ActivityState.GpsBurst -> "GpsBurst"
    ActivityState.Driving -> "Driving"
    ActivityState.Flying -> "Flying"
    ActivityState.Dead -> "Dead"
}

fun eventName(reason: StateReason): String = when (reason) {
    StateReason.Init -> "Init"
    StateReason.GeofenceBreak -> "GeofenceBreak"
    StateReason.DriveEndActivityNotDriving -> "DriveEndActivityNotDriving"
    StateReason.DriveStartActivityAmbiguous -> "DriveStartActivityAmbiguous"
    StateReason.DriveStartActivityDriving -> "DriveStartActivityDriving"
    StateReason.ActivityMediumConfidenceDriving -> "ActivityMediumConfidenceDriving"
    StateReason.ActivityHighConfidenceDriving -> "ActivityHighConfidenceDriving"
    StateReason.OnFoot -> "OnFoot"
    StateReason.UatEnterInVehicle -> "UatEnterInVehicle"
    StateReason.UiModeCar -> "UiModeCar"
    StateReason.CarConnection -> "CarConnection"
    StateReason.SpeedLow -> "SpeedLow"
    StateReason.SpeedVehicle -> "SpeedVehicle"
    StateReason.SpeedHigh -> "SpeedHigh"
    StateReason.CoarseSpeedLow -> "CoarseSpeedLow"
    StateReason.CoarseSpeedAmbiguous -> "CoarseSpeedAmbiguous"
    StateReason.CoarseSpeedVehicle -> "CoarseSpeedVehicle"
    StateReason.CoarseSpeedHigh -> "CoarseSpeedHigh"
    StateReason.Stationary -> "Stationary"
    StateReason.Timeout -> "Timeout"
    StateReason.LowBattery -> "LowBattery"
    StateReason.WrongCountry -> "WrongCountry"
    StateReason.BluetoothConnect -> "BluetoothConnect"
}

/**
 * A trip in Driving with reason SpeedHigh yields state "Driving" and event "SpeedHigh".
 */
fun DriveState.toRecord(ageFormatter: AgeFormatter) = TrackingRecord(
    id = trip.id,
    date = ageFormatter.formatAge(trip),
    state = stateName(activityState),
    event = eventName(stateReason),
)
