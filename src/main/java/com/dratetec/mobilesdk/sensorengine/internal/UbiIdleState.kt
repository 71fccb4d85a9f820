package com.dratetec.mobilesdk.sensorengine.internal

/** The recorder state while no drive is under way and nothing hints at one. */
object UbiIdleState : RecorderState("UBI_IDLE", 0)
