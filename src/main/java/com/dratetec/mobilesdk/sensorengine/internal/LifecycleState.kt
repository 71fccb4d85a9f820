package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The recording state that [Lifecycle2] holds (written from its callers): the engine mode, or
 * null while no mode is set.
 */
typealias LifecycleState = SensorEngineMode?
