package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A processing stage's configuration as the recorder states build it (`ProcessingConfig(1, true)`):
 * the stage type and whether it is enabled. Written from its callers.
 */
class ProcessingConfig(val type: Int, val enabled: Boolean) : AbstractStateHolderBase()
