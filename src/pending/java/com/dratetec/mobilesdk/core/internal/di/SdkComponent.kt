package com.dratetec.mobilesdk.core.internal.di

import android.content.Context
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.push.PushReceiver
import com.dratetec.mobilesdk.core.internal.ConfigRepository
import com.dratetec.mobilesdk.core.internal.ConfigurationProvider
import com.dratetec.mobilesdk.core.internal.ConnectivityFlowProvider
import com.dratetec.mobilesdk.core.internal.DeviceRegistry
import com.dratetec.mobilesdk.core.internal.DiagnosticsReporter
import com.dratetec.mobilesdk.core.internal.EventQueue
import com.dratetec.mobilesdk.core.internal.InternalQualifier
import com.dratetec.mobilesdk.core.internal.LogManager
import com.dratetec.mobilesdk.core.internal.LogScheduler
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.LogUploader
import com.dratetec.mobilesdk.core.internal.NetworkMonitor
import com.dratetec.mobilesdk.core.internal.PinnedHttpQualifier
import com.dratetec.mobilesdk.core.internal.PreferenceStore
import com.dratetec.mobilesdk.core.internal.RemoteLogSink
import com.dratetec.mobilesdk.core.internal.SdkInfoProvider
import com.dratetec.mobilesdk.core.internal.ServerSyncer
import com.dratetec.mobilesdk.core.internal.ServiceCoordinator
import com.dratetec.mobilesdk.core.internal.SessionManager
import com.dratetec.mobilesdk.core.internal.SyncScheduler
import com.dratetec.mobilesdk.core.internal.AndroidProvidersModule
import com.dratetec.mobilesdk.core.internal.DeviceStateModule
import com.dratetec.mobilesdk.core.internal.PushModule
import com.dratetec.mobilesdk.core.internal.ServiceModule
import com.dratetec.mobilesdk.core.internal.StorageModule
import com.dratetec.mobilesdk.core.internal.AppModule
import com.dratetec.mobilesdk.core.internal.AppInfoModule
import com.dratetec.mobilesdk.core.internal.AuthModule
import com.dratetec.mobilesdk.core.internal.CoreBindingsModule
import com.dratetec.mobilesdk.core.internal.DatabaseModule
import com.dratetec.mobilesdk.core.internal.SdkModule
import com.dratetec.mobilesdk.core.internal.di.module.LoggingModule
import com.dratetec.mobilesdk.core.internal.di.module.NetworkModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Singleton
@Component(
    modules = [
        AndroidProvidersModule::class,
        SdkModule::class,
        NetworkModule::class,
        DatabaseModule::class,
        AuthModule::class,
        AppInfoModule::class,
        DeviceStateModule::class,
        LoggingModule::class,
        PushModule::class,
        ServiceModule::class,
        StorageModule::class,
        AppModule::class,
        CoreBindingsModule::class,
    ],
)
/**
 * Each property is an entry point resolved from the graph. A binding missing from the modules
 * fails at compile time, not on first access.
 */
internal interface SdkComponent {

    val sessionManager: SessionManager

    val authenticationManager: AuthenticationManager

    val appInfoManager: AppInfoManager

    val sdkVersions: SdkInfoProvider

    val configRepository: ConfigRepository

    val logManager: LogManager

    val deviceRegistry: DeviceRegistry
    val serverSync: ConnectivityFlowProvider
    val clockProvider: NetworkMonitor
    val preferenceStore: PreferenceStore
    val serviceCoordinator: ServiceCoordinator
    val serverSyncer: ServerSyncer
    val logScheduler: LogScheduler
    val logUploader: LogUploader
    val syncScheduler: SyncScheduler
    val eventQueue: EventQueue
    val remoteLogSink: RemoteLogSink
    val diagnosticsReporter: DiagnosticsReporter
    val pushReceiver: PushReceiver


    @Component.Factory
    fun interface SdkComponentFactory {
        /**
         * Both OkHttpClient arguments have the same type, so only the qualifiers keep them apart.
         * Dropping either qualifier makes Dagger report a duplicate binding.
         */
        fun create(
            @BindsInstance configuration: TrueMotionCoreConfiguration,
            @BindsInstance context: Context,
            @BindsInstance @InternalQualifier authenticatedOkHttpClient: OkHttpClient,
            @BindsInstance @PinnedHttpQualifier unauthenticatedOkHttpClient: OkHttpClient,
            @BindsInstance serverSync: ConnectivityFlowProvider,
            @BindsInstance sdkVersions: SdkInfoProvider,
            @BindsInstance sdkConfigurationOverrides: ConfigurationProvider
        ): SdkComponent
    }
}
