/*
 * Contract for setting a mode and reading ConfiguredState as a flow or as a nullable current
 * value.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

interface ModeStateHolder {
    fun setMode(mode: AbstractSingletonBase)
    fun getModeFlow(): Flow<ConfiguredState>
    fun getSession(): ConfiguredState?
}
