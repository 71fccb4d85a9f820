/*
 * Wires the sensor engine into Dagger: a factory builds one singleton SensorEngine under the
 * @Undecorated qualifier, and each of its sub-components is read off that instance under the same
 * qualifier. For every such component, an unqualified provider wraps the raw one in a decorator
 * built with a tracker named "SEN.…" from TrueMotionCoreHolder2, so ordinary injection sites
 * receive the wrapped version. The abstract @Binds methods supply the interface implementations
 * that the factory provider takes as parameters.
 */
package com.dratetec.mobilesdk.recording.internal

import android.content.Context
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import unnamed.Undecorated

@Module
abstract class SensorEngineModule {
    companion object {

        @Provides
        @Singleton
        internal fun provideSensorEngineImpl(impl: SensorRecordingStarter): Refreshable = impl

        /**
         * Unscoped, so each request rebuilds the configuration from the core base URL, the
         * recording configuration and the init-time config; the singleton engine provider consumes
         * it only once.
         */
        @Provides
        internal fun provideSensorEngineConfiguration(
                coreConfiguration: TrueMotionCoreConfiguration,
                recordingConfiguration: TrueMotionRecordingConfiguration,
                initTimeConfig: InitTimeConfig
        ): SensorEngineConfiguration =
                createSensorEngineConfig(
                        coreConfiguration.baseUrl,
                        recordingConfiguration,
                        initTimeConfig
                )

        @Provides
        internal fun provideSensorEngineFactory(
            context: Context,
            httpClient: OkHttpClient,
            idProvider: StringProvider,
            sensorEngineLogger: Logger,
            networkErrorExtractor: ErrorMapper,
            sdkVersions: SdkVersions,
            sdkConfiguration: SdkConfiguration
        ): SensorEngineFactory2 =
            SensorEngineFactory2(
                context,
                httpClient,
                idProvider,
                sensorEngineLogger,
                networkErrorExtractor,
                sdkVersions,
                sdkConfiguration,
            )

        @Provides
        @Singleton
        @Undecorated
        internal fun provideSensorEngineFromFactory(
            factory: SensorEngineFactory2,
            sensorEngineConfiguration: SensorEngineConfiguration
        ): SensorEngine =
                factory.createSensorEngine(sensorEngineConfiguration) { SensorEngineImpl() }

        @Provides
        @Undecorated
        internal fun provideSensorEngineCore(
            @Undecorated sensorEngine: SensorEngine
        ): TripRecordingToggle = sensorEngine.tripRecordingToggle

        /**
         * Unqualified and unscoped, so each injection gets a fresh LoggedCrashDetector around the
         * same raw toggle, built with the SEN.SensorEngineCrashManager tracker.
         */
        @Provides
        internal fun provideCrashManagedSensorEngine(
                @Undecorated delegate: TripRecordingToggle,
                internalApi: TrueMotionCoreHolder2
        ): TripRecordingToggle =
                LoggedCrashDetector(
                        delegate,
                        internalApi.getTracker("SEN.SensorEngineCrashManager")
                )

        /**
         * Exposes the engine's configurationStore as the raw diagnostics listener.
         */
        @Provides
        @Undecorated
        internal fun provideDiagnosticsSinkFromEngine(
                @Undecorated sensorEngine: SensorEngine
        ): ExternalDiagnosticListener =
                sensorEngine.configurationStore

        /**
         * Wraps the raw diagnostics listener in LoggedSensorEngineDelegate with its own tracker
         * for unqualified injection.
         */
        @Provides
        internal fun provideExternalDiagnosticsSink(
                @Undecorated delegate: ExternalDiagnosticListener,
                internalApi: TrueMotionCoreHolder2
        ): ExternalDiagnosticListener =
                LoggedSensorEngineDelegate(
                        delegate,
                        internalApi.getTracker("SEN.SensorEngineExternalDiagnosticsSink")
                )

        /**
         * The raw SensorEngineCore comes from the engine's sensorEngineCore property.
         */
        @Provides
        @Undecorated
        internal fun provideFilterEngineFromEngine(@Undecorated sensorEngine: SensorEngine): SensorEngineCore =
                sensorEngine.sensorEngineCore


        /**
         * ApiLoggingSensorEngine decorates the raw core under the filter-engine tracker name.
         */
        @Provides
        internal fun provideFilterEngineManager(
                @Undecorated delegate: SensorEngineCore,
                internalApi: TrueMotionCoreHolder2
        ): SensorEngineCore =
                ApiLoggingSensorEngine(
                        delegate,
                        internalApi.getTracker("SEN.SensorEngineFilterEngineManager")
                )

        /**
         * Raw toggle controller read from the engine's toggleController property.
         */
        @Provides
        @Undecorated
        internal fun provideHardBrakeEngineFromEngine(
                @Undecorated sensorEngine: SensorEngine
        ): ToggleController = sensorEngine.toggleController


        /**
         * The unqualified ToggleController is the ApiLoggingHardBrakeSettings wrapper built with
         * the hard-brake tracker.
         */
        @Provides
        internal fun provideHardBrakeDetector(
                @Undecorated delegate: ToggleController,
                internalApi: TrueMotionCoreHolder2
        ): ToggleController =
            ApiLoggingHardBrakeSettings(
                delegate,
                internalApi.getTracker("SEN.SensorEngineHardBrakeDetector")
            )

        /**
         * Declared without internal, unlike most providers here; supplies the engine's
         * stateReporter as the raw FlowProvider.
         */
        @Provides
        @Undecorated
        fun provideImpactEngineFromEngine(
                @Undecorated sensorEngine: SensorEngine
        ): FlowProvider = sensorEngine.stateReporter


        /**
         * ImpactFlowLogger wraps the raw FlowProvider.
         */
        @Provides
        internal fun provideImpactManager(
            @Undecorated delegate: FlowProvider,
            internalApi: TrueMotionCoreHolder2
        ) : FlowProvider = ImpactFlowLogger(
            delegate,
            internalApi.getTracker("SEN.SensorEngineImpactManager")
        )

        /**
         * The unqualified SensorEngine is a new SensorEngineLoggingWrapper per injection around
         * the singleton raw engine; the component providers above take the raw engine, so they do
         * not go through this wrapper.
         */
        @Provides
        internal fun provideInstrumentedSensorEngine(@Undecorated delegate: SensorEngine, internalApi: TrueMotionCoreHolder2): SensorEngine {
            return SensorEngineLoggingWrapper(
                delegate, internalApi.getTracker("SEN.SensorEngine")
            )
        }

        /**
         * The engine's dataCollector serves as the raw StateObserver.
         */
        @Provides
        @Undecorated
        internal fun provideManualStateEngineFromEngine(
            @Undecorated sensorEngine: SensorEngine
        ): StateObserver = sensorEngine.dataCollector


        /**
         * LoggedSensorStateDelegate wraps it for ordinary injection, using the manual-state
         * tracker.
         */
        @Provides
        internal fun provideManualStateManager(
            @Undecorated delegate: StateObserver,
            internalApi: TrueMotionCoreHolder2
        ): StateObserver =
            LoggedSensorStateDelegate(
                delegate,
                internalApi.getTracker("SEN.SensorEngineManualStateManager")
            )

        /**
         * The engine's sensorEngineHandler serves as the raw EngineTask.
         */
        @Provides
        @Undecorated
        internal fun providePermissionsEngineFromEngine(
                @Undecorated sensorEngine: SensorEngine
        ): EngineTask = sensorEngine.sensorEngineHandler


        /**
         * LoggedPermissionProvider decorates the raw task.
         */
        @Provides
        internal fun providePermissionsManager(
            @Undecorated delegate: EngineTask,
            internalApi: TrueMotionCoreHolder2
        ) : EngineTask  =
            LoggedPermissionProvider(
                delegate,
                internalApi.getTracker("SEN.SensorEnginePermissionsManager")
            )

        /**
         * The engine's tripRecorder serves as the raw EngineController.
         */
        @Provides
        @Undecorated
        internal fun provideRecordingEngineFromEngine(
                @Undecorated sensorEngine: SensorEngine
        ): EngineController = sensorEngine.tripRecorder


        /**
         * LoggingSensorEngineRecordingManager wraps it with the recording-manager tracker.
         */
        @Provides
        internal fun provideRecordingManager(
                @Undecorated delegate: EngineController,
                internalApi: TrueMotionCoreHolder2
        ): EngineController =
                LoggingSensorEngineRecordingManager(
                        delegate,
                        internalApi.getTracker("SEN.SensorEngineRecordingManager")
                )

        /**
         * Also declared without internal; exposes the engine's playbackController as the raw
         * playback binding.
         */
        @Provides
        @Undecorated
        fun provideSensorPlaybackFromEngine(
                @Undecorated sensorEngine: SensorEngine
        ): UriPlaybackController = sensorEngine.playbackController

        /**
         * LoggingPlaybackController wraps the raw playback controller with its own tracker.
         */
        @Provides
        internal fun provideSensorPlayback(
                @Undecorated delegate: UriPlaybackController,
                internalApi: TrueMotionCoreHolder2
        ): UriPlaybackController =
                LoggingPlaybackController(
                        delegate,
                        internalApi.getTracker("SEN.SensorEngineSensorPlayback")
                )

    }

    /**
     * Binds DelegatingSensorEngine as the SdkConfiguration that provideSensorEngineFactory passes
     * to SensorEngineFactory2.
     */
    @Binds
    internal abstract fun bindSdkConfiguration(impl: DelegatingSensorEngine): SdkConfiguration

    /**
     * These bindings map concrete helpers onto the remaining interfaces that the factory provider
     * takes as parameters.
     */
    @Binds internal abstract fun bindSdkVersions(impl: SdkInfoProviderImpl): SdkVersions

    @Binds internal abstract fun bindIdProvider(impl: AuthSessionProvider): StringProvider

    @Binds internal abstract fun bindSensorEngineLogger(impl: SensorLogForwarder): Logger

    @Binds internal abstract fun bindNetworkErrorExtractor(impl: ServerErrorMapper): ErrorMapper
}
