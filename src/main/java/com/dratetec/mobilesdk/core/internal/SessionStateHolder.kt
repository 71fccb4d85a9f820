/*
 * Declares a flow of string-keyed session values, a reset, and string overrides.
 */
package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow

interface SessionStateHolder {
    val state: Flow<Map<String, Any>>
    suspend fun reset()
    fun setOverrides(value: String)
}
