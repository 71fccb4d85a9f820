package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

/**
 * Additional heartbeat information provider.
 */
fun interface HeartbeatAdditionalInfoProvider {
    /**
     * Supplies the additional-info section of HeartbeatData; a lambda can implement it.
     */
    fun getAdditionalInfo(): HeartbeatData.HeartbeatAdditionalInfo
}
