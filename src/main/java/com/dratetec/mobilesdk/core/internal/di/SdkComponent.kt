/*
 * Declares the entry points of the SDK's dependency graph: each property hands out one service,
 * and callers reach them only after building an instance through the nested Factory. The create
 * arguments are the outside inputs the graph cannot build itself. Their types and qualifiers match
 * what NetworkModule and LoggingModule take as parameters, such as the configuration, the context
 * and the two qualified OkHttp clients.
 */
package com.dratetec.mobilesdk.core.internal.di

import android.content.Context
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.push.PushReceiver
import com.dratetec.mobilesdk.core.internal.SuspendAction2 as ConfigRepository
import com.dratetec.mobilesdk.core.internal.ConfigurationProvider
import com.dratetec.mobilesdk.core.internal.ConnectivityFlowProvider
import com.dratetec.mobilesdk.core.internal.DeviceRegistry
import com.dratetec.mobilesdk.core.internal.Startable as DiagnosticsReporter
import com.dratetec.mobilesdk.core.internal.SdkConfigurationReader
import com.dratetec.mobilesdk.core.internal.Runnable as ConfigObserver
import com.dratetec.mobilesdk.core.internal.InternalQualifier
import com.dratetec.mobilesdk.core.internal.Startable2 as LogManager
import com.dratetec.mobilesdk.core.internal.LifecycleListener as LogScheduler
import com.dratetec.mobilesdk.core.internal.SessionController as LogUploader
import com.dratetec.mobilesdk.core.internal.NetworkMonitor
import com.dratetec.mobilesdk.core.internal.PinnedHttpQualifier
import com.dratetec.mobilesdk.core.internal.MessageSource as PreferenceStore
import com.dratetec.mobilesdk.core.internal.Logger as RemoteLogSink
import com.dratetec.mobilesdk.core.internal.SdkInfoProvider
import com.dratetec.mobilesdk.sensorengine.internal.SuspendAction3 as ServerSyncer
import com.dratetec.mobilesdk.core.internal.DeviceStateStarter as ServiceCoordinator
import com.dratetec.mobilesdk.core.internal.SessionManager
import com.dratetec.mobilesdk.core.internal.SessionStateHolder as SyncScheduler
import okhttp3.OkHttpClient

internal interface SdkComponent {

    val sessionManager: SessionManager

    val authenticationManager: AuthenticationManager

    val appInfoManager: AppInfoManager

    val sdkVersions: SdkInfoProvider

    val configRepository: ConfigRepository

    val logManager: LogManager

    val deviceRegistry: DeviceRegistry
    /**
     * Shares its type and name with the serverSync argument of Factory.create.
     */
    val serverSync: ConnectivityFlowProvider
    val clockProvider: NetworkMonitor
    val preferenceStore: PreferenceStore
    val serviceCoordinator: ServiceCoordinator
    val serverSyncer: ServerSyncer
    val logScheduler: LogScheduler
    val logUploader: LogUploader
    val syncScheduler: SyncScheduler
    val sdkConfigurationReader: SdkConfigurationReader
    val configObserver: ConfigObserver
    val remoteLogSink: RemoteLogSink
    val diagnosticsReporter: DiagnosticsReporter
    val pushReceiver: PushReceiver


    /**
     * As a fun interface with one abstract method, Factory can be implemented by a lambda as well
     * as by a class.
     */
    fun interface Factory {
        /**
         * Both clients are plain OkHttpClient values told apart only by their qualifiers. Passing
         * them in the wrong order still compiles but gives NetworkModule the other client under
         * each qualifier.
         */
        fun create(
            configuration: TrueMotionCoreConfiguration,
            context: Context,
            @InternalQualifier authenticatedOkHttpClient: OkHttpClient,
            @PinnedHttpQualifier unauthenticatedOkHttpClient: OkHttpClient,
            serverSync: ConnectivityFlowProvider,
            sdkVersions: SdkInfoProvider,
            sdkConfigurationOverrides: ConfigurationProvider
        ): SdkComponent
    }
}
