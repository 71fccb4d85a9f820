package com.dratetec.mobilesdk.core.internal

import android.content.Context
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.logging.LogManager
import com.dratetec.mobilesdk.core.api.push.PushReceiver
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Singleton
@Component(
    modules = [
        ApiLoggingModule::class,
        LogManagerModule::class,
        ApiBindingsModule::class,
        CoreBindingsModule::class,
        NetworkModule::class,
        ConfigurationModule::class
    ]
)
internal interface AppComponent {

    @Component.Factory
    interface AppComponentFactory {
        /**
         * The three instances passed here become injectable throughout the graph without any
         * module providing them.
         */
        fun create(
            @BindsInstance configuration: TrueMotionCoreConfiguration,
            @BindsInstance context: Context,
            @BindsInstance coreAsyncInitializer: ComponentLifecycle
        ): AppComponent
    }

    fun getSettingsStore(): ApiLoggerFactory

    @CoreQualifier
    fun getLogManager(): LogManager

    fun getContext(): Context
    fun getNetworkMonitor(): NetworkMonitor

    fun getConfiguration(): TrueMotionCoreConfiguration

    @CoreQualifier
    fun getSdkConfigLoader(): SessionStateHolder

    fun getTokenStore(): SessionController

    @CoreQualifier
    fun getSessionManager(): MessageSource

    @CoreQualifier
    fun getPushReceiver(): PushReceiver

    @CoreQualifier
    fun getFeatureFlags(): DeviceRegistry

    /**
     * Both client getters return OkHttpClient; only the qualifier decides which binding each one
     * resolves to.
     */
    @InternalQualifier
    fun getHttpClient(): OkHttpClient

    @PinnedHttpQualifier
    fun getPinnedHttpClient(): OkHttpClient

    fun getConfigurationOverrides(): ConfigurationProvider

    @CoreQualifier
    fun getAppInfoManager(): AppInfoManager

    @CoreQualifier
    fun getAuthenticationManager(): AuthenticationManager

    fun getScheduler(): SdkInfoProvider

    fun getConnectivityFlowProvider(): ConnectivityFlowProvider
}
