package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.uz2

/**
 * Holds the current mode and the session, and exposes the mode as a flow.
 */
internal interface ModeStateHolder {
    fun setMode(mode: AbstractSingletonBase)
    fun getModeFlow(): uz2<Any?>
    fun getSession(): ConfiguredState
}
