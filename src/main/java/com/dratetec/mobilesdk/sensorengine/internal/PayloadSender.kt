package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload

/**
 * Sends payloads.
 */
interface PayloadSender {
    /**
     * Sends the [data] payload.
     */
    suspend fun sendPayload(data: Payload)
}
