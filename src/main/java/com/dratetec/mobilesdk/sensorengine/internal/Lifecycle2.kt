/*
 * Holds a LifecycleState that can be read directly or observed as a Flow; changing it and resuming
 * both suspend.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

interface Lifecycle2 {
    fun getState(): LifecycleState
    fun getStateFlow(): Flow<LifecycleState>
    val isActive: Boolean

    suspend fun setState(newState: LifecycleState)
    suspend fun resume()
}
