package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject

/**
 * A [DeviceRegistry] implementation that stores registry data in [sessionManager].
 */

internal class SessionStore @Inject constructor(private val sessionManager: SessionManager) :
    DeviceRegistry {
    /**
     * Arguments map by name into SessionToken, so reordering these parameters cannot swap fields.
     */
    override suspend fun registerDevice(
        companyId: String,
        deviceId: String,
        driverId: String,
        accessToken: String,
        refreshToken: String,
    ) {
        // Registering always saves a token with an empty extra map.
        sessionManager.saveSession(
            SessionToken(
                companyId = companyId,
                deviceId = deviceId,
                driverId = driverId,
                accessToken = accessToken,
                refreshToken = refreshToken,
                extra = mapOf()
            )
        )
    }
}
