package com.dratetec.mobilesdk.core.internal

import unnamed.uz2

/**
 * Only reset can suspend. setOverrides takes a single string and is not a suspend call.
 */
interface SessionStateHolder {
    val state: uz2<*>
    suspend fun reset()
    fun setOverrides(value: String)
}
