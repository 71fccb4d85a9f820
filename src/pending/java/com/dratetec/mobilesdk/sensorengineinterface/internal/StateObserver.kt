package com.dratetec.mobilesdk.sensorengineinterface.internal

interface StateObserver {
    /**
     * Not suspending, so it runs in line with whoever reports the change.
     */
    fun onStateChanged(state: MonitorState)
}
