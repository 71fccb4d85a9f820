package com.dratetec.mobilesdk.sensorengine.internal

/** The device's build values and the SDK-level flags the collectors check (see DeviceBuildInfo). */
interface SensorConfig {
    val firstValue: Any?
    val secondValue: Any?
    val thirdValue: Any?
    val fourthValue: Any?
    val fifthValue: Any?
    val sixthValue: Any?
    val seventhValue: Any?
    val eighthValue: Any?
    val ninthValue: Any?
    val isEnabled: Boolean
    val priority: Int
    val isPaused: Boolean
    val isActive: Boolean
    val isLogged: Boolean
    val isCached: Boolean
    val isRequired: Boolean
}
