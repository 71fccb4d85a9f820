/*
 * Each constant is a trigger stored in a DriveState, and record() logs it by name, so renaming one
 * changes the logged text.
 */
package unnamed

/**
 * Why the drive detector entered its current state.
 */
enum class StateReason {
    Init,
    GeofenceBreak,
    DriveEndActivityNotDriving,
    DriveStartActivityAmbiguous,
    DriveStartActivityDriving,
    ActivityMediumConfidenceDriving,
    ActivityHighConfidenceDriving,
    OnFoot,
    UatEnterInVehicle,
    UiModeCar,
    CarConnection,
    /**
     * SpeedLow, SpeedVehicle and SpeedHigh parallel the SpeedLevel readings other than None.
     */
    SpeedLow,
    SpeedVehicle,
    SpeedHigh,
    CoarseSpeedLow,
    CoarseSpeedAmbiguous,
    CoarseSpeedVehicle,
    CoarseSpeedHigh,
    Stationary,
    Timeout,
    LowBattery,
    WrongCountry,
    BluetoothConnect,
}
