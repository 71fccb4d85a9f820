/*
 * Exposes an optional StateFlow of any element type as source.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.StateFlow

interface SourceProvider {
    val source : StateFlow<*>?
}
