package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import dagger.BindsInstance
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * The engine's graph, wired by hand like the SDK's other graphs; its implementation supplies each
 * accessor below.
 */
internal interface AppComponent {

    fun notificationConfiguration(): NotificationConfiguration

    fun modelDownloader(): ModelDownloader

    @Named("ENGINE_COROUTINE_SCOPE")
    fun engineCoroutineScope(): CoroutineScope

    fun serviceStartModeProvider(): ServiceStartModeProvider

    fun coroutineLauncher(): CoroutineLauncher

    fun uploadOrchestrator(): UploadOrchestrator

    fun suspendableLifecycle(): SuspendableLifecycle

    fun connectionSource(): ConnectionSource

    fun serviceController(): ServiceController

    fun foregroundNotificationBuilder(): ForegroundNotificationBuilder

    fun flushable(): Flushable

    fun suspendRunnable(): SuspendRunnable2

    fun startStopHandler(): StartStopHandler

    fun modeStateHolder(): ModeStateHolder

    fun timeProvider(): TimeProvider

    fun suspendAction2(): SuspendAction2

    fun tripRecordingToggle(): TripRecordingToggle

    fun recordingListener(): RecordingListener

    fun sensorEventMapper2(): SensorEventMapper2

    fun sensorLifecycle(): SensorLifecycle

    fun playbackMetadata(): PlaybackMetadata

    fun sensorEngineAccessors(): SensorEngineAccessors

    fun modelSaver(): ModelSaver

    fun clockSource(): ClockSource

    fun triggerSource(): TriggerSource

    fun delayedTaskScheduler(): DelayedTaskScheduler

    fun offsetRange(): OffsetRange

    fun metricReporter(): MetricReporter

    fun providerHolder3(): ProviderHolder3

    fun sensorConfig(): SensorConfig

    fun task2(): Task2

    fun tickFilePurger(): TickFilePurger

    /** The engine the configured detector asks for, as [SensorEngineImpl][com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl] exposes it. */
    fun sensorEngine(): SensorEngineAccessors

    /** The engine's scope, in which the facade starts the engine. */
    val coroutineScope: CoroutineScope

    /** Started by the facade once the engine is set: the tick files' purge schedule. */
    val startupHandler: Startable

    /** The application's SDK levels the facade logs. */
    val versionInfo: OffsetRange

    /** The last process exit the facade logs at initialization. */
    val processExitDetailProvider: ProviderHolder3

    /**
     * Each create() argument is bound by its type, so two parameters of the same type would be a
     * duplicate-binding error unless qualified.
     */
    interface Factory {
        fun create(
            @BindsInstance applicationContext: Context,
            @BindsInstance httpClient: OkHttpClient,
            @BindsInstance idProvider: StringProvider,
            @BindsInstance internalEngineConfiguration: InternalEngineConfiguration,
            @BindsInstance networkErrorExtractor: ErrorMapper,
            @BindsInstance sdkVersions: SdkVersions,
            @BindsInstance sdkConfiguration: SdkConfiguration,
        ): AppComponent
    }
}
