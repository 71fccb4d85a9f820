/*
 * Decorates a RecordingManager so that each call and each state stream is recorded through an
 * ApiLogger while the delegate does the work. Suspend setters run the delegate call inside
 * logSuspend, along with the method name and its argument as strings. State properties wrap the
 * delegate's flow with log and then shareInScope on the supplied scope.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.log
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.recording.api.manager.RecordingManager
import kotlinx.coroutines.CoroutineScope
import unnamed.shareInScope

/** Logs calls to the wrapped [RecordingManager]'s public API. */
internal class ApiLoggingRecordingManager(
  private val delegate: RecordingManager,
  private val apiLogger: ApiLogger,
  scope: CoroutineScope,
) : RecordingManager {
  @Suppress("DEPRECATION")
  @Deprecated("The NoLo feature is no longer supported.")
  override suspend fun enableNoLo(enabled: Boolean) {
    // The Boolean is converted with toString, so the map carries "true" or "false".
    logSuspend(apiLogger, "enableNoLo", mapOf("enabled" to enabled.toString())) {
      delegate.enableNoLo(enabled)
    }
  }

  override suspend fun enableEnhancedTripRecording(enabled: Boolean) {
    logSuspend(
      apiLogger,
      "enableEnhancedTripRecording",
      mapOf("enabled" to enabled.toString()),
    ) {
      delegate.enableEnhancedTripRecording(enabled)
    }
  }

  /**
   * lazy builds the logged, shared chain on the first read and returns that same object
   * afterwards, so repeated reads never add another wrapper or another sharing on scope. The two
   * other state properties follow the same pattern.
   */
  private val recordingStateLazy by lazy {
    delegate.recordingState.log(apiLogger, "recordingState").shareInScope(scope)
  }
  override val recordingState
    get() = recordingStateLazy

  private val noLoStateLazy by lazy {
    @Suppress("DEPRECATION")
    (delegate.noLoState.log(apiLogger, "noLoState").shareInScope(scope))
  }
  @Suppress("DEPRECATION")
  @Deprecated("The NoLo feature is no longer supported.")
  override val noLoState
    get() = noLoStateLazy

  private val enhancedTripRecordingStateLazy by lazy {
    delegate.enhancedTripRecordingState
      .log(apiLogger, "enhancedTripRecordingState")
      .shareInScope(scope)
  }
  override val enhancedTripRecordingState
    get() = enhancedTripRecordingStateLazy
}
