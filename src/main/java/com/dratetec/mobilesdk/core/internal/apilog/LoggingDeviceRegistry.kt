/*
 * Wraps a DeviceRegistry so that each registerDevice call runs inside logSuspend with apiLogger,
 * recorded under the name "activateSession" with companyId, deviceId and driverId as arguments.
 */
package com.dratetec.mobilesdk.core.internal.apilog

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.internal.DeviceRegistry
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend

internal class LoggingDeviceRegistry(
    private val delegate: DeviceRegistry,
    private val apiLogger: ApiLogger,
) : DeviceRegistry {

    override suspend fun registerDevice(
        companyId: String,
        deviceId: String,
        driverId: String,
        accessToken: String,
        refreshToken: String,
    ) {
        // Both tokens appear in the logged arguments only as a fixed placeholder string, while the
        // block below still hands the real token values to the delegate.
        logSuspend(
            logger = apiLogger,
            name = "activateSession",
            args = mapOf(
                "companyId" to companyId,
                "deviceId" to deviceId,
                "driverId" to driverId,
                "accessToken" to "[REDACTED]",
                "refreshToken" to "[REDACTED]",
            ),
        ) {
            delegate.registerDevice(
                companyId = companyId,
                deviceId = deviceId,
                driverId = driverId,
                accessToken = accessToken,
                refreshToken = refreshToken,
            )
        }
    }

}
