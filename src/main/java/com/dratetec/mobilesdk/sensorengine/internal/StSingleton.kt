package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The state collector's (BatteryStateSource) configuration, as the configured states list it
 * (`StSingleton.instance`): one shared instance. Written from its callers.
 */
object StSingleton : FlowConfig() {
    val instance: StSingleton get() = this
}
