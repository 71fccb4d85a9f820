package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A processor's configuration, as a configured state lists it.
 */
interface ProcessorConfiguration
