package com.dratetec.mobilesdk.sensorengineinterface.internal

import unnamed.Flow

interface StringProvider {
    val flow: Flow

    /**
     * Suspends and may return null, so callers must handle a missing value.
     */
    suspend fun fetchValue(): String?
}
