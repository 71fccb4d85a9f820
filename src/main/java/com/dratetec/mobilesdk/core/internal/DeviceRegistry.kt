/*
 * A single suspend operation that registers a device with its identifiers and tokens.
 */
package com.dratetec.mobilesdk.core.internal

fun interface DeviceRegistry {
    suspend fun registerDevice(companyId: String, deviceId: String, driverId: String, accessToken: String, refreshToken: String)
}
