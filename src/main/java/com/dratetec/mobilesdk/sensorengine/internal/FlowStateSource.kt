/*
 * Pairs an event flow obtained by calling a method with a state flow read as a property.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

internal interface FlowStateSource {
    fun flow(): Flow<Any?>
    val state: Flow<Any?>
}
