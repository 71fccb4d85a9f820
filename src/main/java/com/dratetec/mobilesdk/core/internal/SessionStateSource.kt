package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow

/** The SDK configuration fetched from the backend and stored, with a refresh from the server. */
internal interface SessionStateSource {
    val state: Flow<Map<String, Any>>

    suspend fun refresh()
}
