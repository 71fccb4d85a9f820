package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow

/**
 * The server times the core reads from response headers, as they arrive.
 */
interface ServerTimeProvider {
    val serverTimes: Flow<Long>
}
