package com.dratetec.mobilesdk.sensorengineinterface.internal

/**
 * A driving state set by hand through [StateObserver.onStateChanged].
 */
enum class MonitorState {
    DRIVING,
    NOT_DRIVING,
}
