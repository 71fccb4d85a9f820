package com.dratetec.mobilesdk.sensorengineinterface.internal

import unnamed.Flow

interface FlowProvider {
    /**
     * Read-only; each implementation decides whether repeated reads return the same flow.
     */
    val flow: Flow
}
