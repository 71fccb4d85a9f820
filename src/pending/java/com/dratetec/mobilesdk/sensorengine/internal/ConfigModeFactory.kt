package com.dratetec.mobilesdk.sensorengine.internal

internal interface ConfigModeFactory{

    /**
     * Maps mode parameters to a SessionDescriptor.
     */
    fun createFor(modeConfigParams: ModeConfigParams): SessionDescriptor
}
