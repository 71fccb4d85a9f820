package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.StateFlow as oh8

interface SourceProvider {
    /**
     * Null means no source is available, so callers must handle that case.
     */
    val source : oh8<*>?
}
