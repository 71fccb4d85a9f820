package com.dratetec.mobilesdk.sensorengine.internal

/** The recorder state while a drive is recorded. */
object UbiDrivingState : RecorderState("UBI_DRIVING", 0)

/** Cool-down's way back into the drive. */
typealias DrivingState = UbiDrivingState
