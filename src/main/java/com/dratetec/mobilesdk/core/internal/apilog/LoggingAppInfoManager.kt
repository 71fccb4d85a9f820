/*
 * Wraps an AppInfoManager so regenerateInstallId runs through apiLogger.logSuspend under that
 * name, while both methods forward to the delegate.
 */
package com.dratetec.mobilesdk.core.internal.apilog

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend

internal class LoggingAppInfoManager(
  private val delegate: AppInfoManager,
  private val apiLogger: ApiLogger,
) : AppInfoManager {

  /**
   * Forwarded directly, without going through apiLogger.
   */
  override suspend fun installId(): String {
    return delegate.installId()
  }

  override suspend fun regenerateInstallId() {
    return apiLogger.logSuspend("regenerateInstallId") {
      delegate.regenerateInstallId()
    }
  }
}
