/*
 * Wraps another StateObserver so that every state change passes through ApiLogger.runLogged before
 * it reaches the wrapped observer.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver

/**
 * Wraps StateObserver to add API logging capability.
 */
internal class LoggedSensorStateDelegate(
    private val delegate: StateObserver,
    private val apiLogger: ApiLogger,
) : StateObserver {
    /**
     * Logged as "requestState", with the state's string form as its only parameter.
     */
    override fun onStateChanged(state: MonitorState) {
        apiLogger.runLogged("requestState", mapOf("state" to "$state")) {
            delegate.onStateChanged(state)
        }
    }
}
