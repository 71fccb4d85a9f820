/*
 * Maps each session value to a Boolean for the downstream collector: true when the value is null,
 * false otherwise.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import kotlinx.coroutines.flow.FlowCollector

internal class NullStateMapper(private val downstream: FlowCollector<Boolean>) : FlowCollector<SessionInfo?> {
    override suspend fun emit(value: SessionInfo?) = downstream.emit(value == null)
}
