/*
 * Turns mode configuration parameters into a session descriptor through one factory method.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface ConfigModeFactory{

    fun createFor(modeConfigParams: ModeConfigParams): SessionDescriptor
}
