package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The app process's current importance as a state (written from its callers: `ProcessStateProvider`
 * implements it, `SafeForegroundStarter` reads it to decide whether a foreground start is safe).
 */
interface AppStateProvider {
    fun getAppState(): DataSource
}
