package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Base of the per-flow configurations (battery, geofence, start/stop tuple...) that select and
 * parameterise the engine's collectors.
 */
abstract class FlowConfig() {
    /** The Java subclasses pass an unused marker value. */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int) : this()
}
