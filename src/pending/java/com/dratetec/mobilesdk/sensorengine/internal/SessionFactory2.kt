package com.dratetec.mobilesdk.sensorengine.internal

internal interface SessionFactory2 {

    /**
     * Builds the ConfiguredState for the given sensor parameters.
     */
    fun createSession(params: SensorParams): ConfiguredState

}
