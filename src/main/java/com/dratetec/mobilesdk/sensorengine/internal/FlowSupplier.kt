/*
 * Declares a single source of an untyped coroutine Flow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

interface FlowSupplier {
    fun getFlow(): Flow<*>
}
