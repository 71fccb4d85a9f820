/*
 * Exposes a connectivity flow whose element type is left open.
 */
package com.dratetec.mobilesdk.core.internal

import kotlinx.coroutines.flow.Flow

interface ConnectivityFlowProvider {
    val flow: Flow<*>
}
