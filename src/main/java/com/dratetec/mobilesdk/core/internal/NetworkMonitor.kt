/*
 * Exposes a network-state flow whose element type is left open.
 */
package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow

interface NetworkMonitor {

    val flow: Flow<*>
}
