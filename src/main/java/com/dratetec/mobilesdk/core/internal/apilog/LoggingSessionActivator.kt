package com.dratetec.mobilesdk.core.internal.apilog

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.internal.DeviceRegistry
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend

/** Logs device registrations under "API.SessionActivator"; the tokens are not logged. */
internal class LoggingSessionActivator(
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
    apiLogger.logSuspend(
      "registerDevice",
      mapOf("companyId" to companyId, "deviceId" to deviceId, "driverId" to driverId),
    ) {
      delegate.registerDevice(companyId, deviceId, driverId, accessToken, refreshToken)
    }
  }
}
