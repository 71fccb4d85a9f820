package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

/**
 * Provides current snapshot of on-phone features.
 */
fun interface HeartbeatOnPhoneFeaturesProvider {
    /**
     * Implementable as a lambda; returns the on-phone features section of a heartbeat.
     */
    fun getOnPhoneFeatures(): HeartbeatData.HeartbeatOnPhoneFeatures
}
