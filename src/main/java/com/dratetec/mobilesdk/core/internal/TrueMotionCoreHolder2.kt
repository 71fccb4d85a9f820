/*
 * Holds the AppComponent set during initialization and hands out its services. Every accessor
 * throws IllegalStateException until setApiComponent has been called.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.SessionStateHolder as DataDao
import android.content.Context
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration

internal object TrueMotionCoreHolder2 {
  private var apiComponent: AppComponent? = null

  /**
   * Asks the component's settingsStore to create a logger for the tag on each call; getTracker
   * does the same.
   */
  fun tracker(tag: String): ApiLogger = requireApiComponent().settingsStore.createLogger(tag)
  fun getTracker(tag: String): ApiLogger = tracker(tag)

  val context: Context
    get() = requireApiComponent().context

  fun getConfiguration(): TrueMotionCoreConfiguration = requireApiComponent().configuration
  fun getDataStore(): NetworkMonitor = requireApiComponent().networkMonitor
  fun getPushReceiver(): MessageSource = requireApiComponent().sessionManager
  fun getSessionRepository(): DataDao = requireApiComponent().sdkConfigLoader
  fun getSdkRegistry(): SdkInfoProvider = requireApiComponent().scheduler
  fun getEventLogger(): ConnectivityFlowProvider = requireApiComponent().connectivityFlowProvider
  fun getFeatureFlags(): DeviceRegistry = requireApiComponent().featureFlags

  fun setApiComponent(apiComponent: AppComponent) {
    this.apiComponent = apiComponent
  }

  /**
   * checkNotNull throws IllegalStateException with this message while no component has been set.
   */
  private fun requireApiComponent(): AppComponent =
    checkNotNull(apiComponent) {
      "TrueMotionCore is not initialized."
    }
}
