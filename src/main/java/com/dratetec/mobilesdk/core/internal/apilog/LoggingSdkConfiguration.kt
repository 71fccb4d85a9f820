package com.dratetec.mobilesdk.core.internal.apilog

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

/** Logs the calls to the SDK configuration under "API.SdkConfiguration". */
internal class LoggingSdkConfiguration(
  private val delegate: SessionStateHolder,
  private val apiLogger: ApiLogger,
  scope: CoroutineScope,
) : SessionStateHolder {

  override val state: Flow<Map<String, Any>> =
    delegate.state
      .logFlow(apiLogger, name = "state")
      .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

  override suspend fun reset() {
    apiLogger.logSuspend("reset") {
      delegate.reset()
    }
  }

  override fun setOverrides(value: String) {
    runLogged(apiLogger, "setOverrides", mapOf("value" to value)) {
      delegate.setOverrides(value)
    }
  }
}
