package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The native filter engine as the engine configures it (written from its callers,
 * `SensorConfigApplier` and `FilterEngineAdapter2`, and its implementation `FilterEngineAdapter3`).
 */
interface FilterEngine2 {
    fun configure(
        hasAccelerometer: Boolean,
        hasGyroscope: Boolean,
        hasMagnetometer: Boolean,
        hasBarometer: Boolean,
        hasGps: Boolean,
        hasWifi: Boolean,
        id: String?,
        rate: Int,
        saveOnly: Boolean,
    )
}
