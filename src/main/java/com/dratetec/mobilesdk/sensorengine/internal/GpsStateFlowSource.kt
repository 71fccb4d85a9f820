package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/**
 * The location authorization as a flow (written from its callers: `GpsStateMonitor` implements it,
 * the recording state manager reads it as its GPS state watcher).
 */
interface GpsStateFlowSource {
    val flow: Flow<AuthorizationStatus>
}
