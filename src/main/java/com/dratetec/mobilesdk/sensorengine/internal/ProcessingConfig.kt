package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A processing stage's configuration as the recorder states build it (`ProcessingConfig(1, true)`):
 * the stage type (which is also the filter engine's rate) and whether it is enabled. Written from its callers.
 */
class ProcessingConfig(val type: Int, val enabled: Boolean) : AbstractStateHolderBase() {
    /** The filter engine's rate as the hardware sensor stage sets it: the same first value. */
    val rate: Int get() = type
}
