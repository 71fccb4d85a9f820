/*
 * Dagger component contract that exposes the SDK's shared objects: configuration, context,
 * logging, network, session, push, auth and HTTP clients. Qualifier annotations on a property pick
 * which of several bindings of that type is returned.
 */
package com.dratetec.mobilesdk.core.internal

import android.content.Context
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.logging.LogManager
import com.dratetec.mobilesdk.core.api.push.PushReceiver
import okhttp3.OkHttpClient

internal interface AppComponent {

    /**
     * Builds the graph from the configuration, the Context and the ComponentLifecycle, so all
     * three must exist before any property here can be read.
     */
    interface Factory {
        fun create(
            configuration: TrueMotionCoreConfiguration,
            context: Context,
            coreAsyncInitializer: ComponentLifecycle
        ): AppComponent
    }

    val settingsStore: ApiLoggerFactory

    @CoreQualifier
    val logManager: LogManager

    val context: Context
    val networkMonitor: NetworkMonitor

    val configuration: TrueMotionCoreConfiguration

    @CoreQualifier
    val sdkConfigLoader: SessionStateHolder

    val tokenStore: SessionController

    @CoreQualifier
    val sessionManager: MessageSource

    @CoreQualifier
    val pushReceiver: PushReceiver

    @CoreQualifier
    val featureFlags: DeviceRegistry

    /**
     * Both clients are OkHttpClient, so only the qualifier tells the internal client apart from
     * the pinned one.
     */
    @InternalQualifier
    val httpClient: OkHttpClient

    @PinnedHttpQualifier
    val pinnedHttpClient: OkHttpClient

    val configurationOverrides: ConfigurationProvider

    @CoreQualifier
    val appInfoManager: AppInfoManager

    @CoreQualifier
    val authenticationManager: AuthenticationManager

    val scheduler: SdkInfoProvider

    val connectivityFlowProvider: ConnectivityFlowProvider
}
