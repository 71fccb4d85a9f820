/*
 * Applies FilterEngineConfigParams to a FilterEngine2 in one positional configure call. The
 * arguments are positional, so their order must match configure's parameter order.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal object SensorConfigApplier {
    /**
     * JvmStatic exposes this to Java as a static method that takes the engine as its first
     * parameter.
     */
    @JvmStatic
    fun FilterEngine2.applyConfig(configParams: FilterEngineConfigParams) {
        // Each filter setting is copied unchanged; the last argument follows enableSensorCollection.
        configure(
            configParams.filterEngineConfig.enableGyro,
            configParams.filterEngineConfig.enableMag,
            configParams.filterEngineConfig.enablePressure,
            configParams.filterEngineConfig.enableGrav,
            configParams.filterEngineConfig.enableQuat,
            configParams.filterEngineConfig.enableRawData,
            configParams.filterEngineConfig.jsonTree,
            configParams.filterEngineConfig.defaultSampleRate,
            configParams.enableSensorCollection
        )
    }
}
