/*
 * Exposes one handle as a StateFlow of an untyped current value.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.StateFlow

interface HandleProvider {
    val handle: StateFlow<Any?>
}
