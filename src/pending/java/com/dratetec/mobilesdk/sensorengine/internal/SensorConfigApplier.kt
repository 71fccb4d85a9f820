package com.dratetec.mobilesdk.sensorengine.internal

internal object SensorConfigApplier {
    @JvmStatic
    fun FilterEngine2.applyConfig(configParams: FilterEngineConfigParams) {
        // Each filter setting is copied unchanged, but IMU frequency uncertainty compensation
        // follows enableSensorCollection, so turning off collection also turns it off.
        configure(
            accelerometerSensitivitySetting = configParams.filterEngineConfig.accelerometerSensitivitySetting,
            accelerometerSignalBufferLen = configParams.filterEngineConfig.accelerometerSignalBufferLen,
            accelerometerThreshold = configParams.filterEngineConfig.accelerometerThreshold,
            freefallT = configParams.filterEngineConfig.freefallT,
            amsgmaVBufStartLen = configParams.filterEngineConfig.amsgmaVBufStartLen,
            amsgmaVBufStopLen = configParams.filterEngineConfig.amsgmaVBufStopLen,
            amsgmaVStartThreshold_simple = configParams.filterEngineConfig.amsgmaVStartThresholdSimple,
            amsgmaDoVWindow = configParams.filterEngineConfig.amsgmaDoVWindow,
            imuFreqUncertaintyCompensationEnabled = configParams.enableSensorCollection
        )
    }
}
