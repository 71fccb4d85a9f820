/*
 * SensorEngineImpl implements SensorEngine. Its one-time initialize call builds a
 * SensorEngineComponent from the supplied dependencies, publishes it as a shared singleton and
 * takes the engine from it. It then launches two startup coroutines with the metrics recorder
 * registration and the startup handler's start between them. The public sub-API properties are
 * created lazily from initializer objects that receive this instance, so the first access is what
 * creates each one. setEnabled and ensureInitialized depend on initialize having already assigned
 * engine, and throw IllegalStateException otherwise.
 */
package com.dratetec.mobilesdk.sensorengine.tminternal

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.internal.CrashManagerProvider
import com.dratetec.mobilesdk.sensorengine.internal.EngineAccessLambda
import com.dratetec.mobilesdk.sensorengine.internal.EngineAccessLambda2
import com.dratetec.mobilesdk.sensorengine.internal.EngineAccessor
import com.dratetec.mobilesdk.sensorengine.internal.EngineAccessor2
import com.dratetec.mobilesdk.sensorengine.internal.BatteryStateAccessor
import com.dratetec.mobilesdk.sensorengine.internal.EngineHandleSupplier
import com.dratetec.mobilesdk.sensorengine.internal.EngineProvider
import com.dratetec.mobilesdk.sensorengine.internal.EngineProvider2
import com.dratetec.mobilesdk.sensorengine.internal.EngineProviderLambda
import com.dratetec.mobilesdk.sensorengine.internal.EngineSecondaryStartupTask
import com.dratetec.mobilesdk.sensorengine.internal.EngineStartCoroutine
import com.dratetec.mobilesdk.sensorengine.internal.InternalEngineConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.ManualStateManagerProvider
import com.dratetec.mobilesdk.sensorengine.internal.MetricsFacade
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineAccessors
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineComponent
import com.dratetec.mobilesdk.sensorengine.internal.Logger as SensorEngineLogger
import com.dratetec.mobilesdk.sensorengine.internal.SharedLazyHolder
import com.dratetec.mobilesdk.sensorengine.internal._sensorEngineComponent
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration as InternalNotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploader
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import dagger.internal.Preconditions
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * An implementation of [SensorEngine].
 */
class SensorEngineImpl : SensorEngine {
    /**
     * The engine exposed by the component once the SDK is initialized.
     */
    lateinit var engine: SensorEngineAccessors

    /**
     * Each property below is delegated to lazy with an initializer object built from this
     * instance, so the value is computed on first read and the same instance is returned on every
     * later read.
     */
    override val tripRecordingToggle: TripRecordingToggle by lazy(CrashManagerProvider(this))

    override val sensorEngineHandler: EngineTask by lazy(EngineAccessor2(this))

    override val tripRecorder: EngineController by lazy(EngineAccessLambda2(this))

    override val sensorEngineCore: SensorEngineCore by lazy(EngineAccessLambda(this))

    override val uploader: SensorEngineUploader by lazy(EngineProvider(this))

    override val playbackController: UriPlaybackController by lazy(EngineHandleSupplier(this))

    override val recordingController: UriRecordingController by lazy(BatteryStateAccessor(this))

    override val toggleController: ToggleController by lazy(EngineProviderLambda(this))

    override val dataCollector: StateObserver by lazy(ManualStateManagerProvider(this))

    override val stateReporter: FlowProvider by lazy(EngineProvider2(this))

    override val configurationStore: ExternalDiagnosticListener by lazy(EngineAccessor(this))

    /**
     * Fails fast with IllegalStateException before any suspension if initialize has not yet
     * assigned engine.
     */
    override suspend fun setEnabled(enabled: Boolean) {
        ensureInitialized()
        engine.setEnabled(enabled)
    }

    /**
     * Initializes the SDK.
     */
    override fun initialize(
        context: Context,
        httpClient: OkHttpClient?,
        idProvider: StringProvider?,
        logger: Logger,
        sensorEngineConfiguration: SensorEngineConfiguration,
        networkErrorExtractor: ErrorMapper,
        sdkVersions: SdkVersions,
        sdkConfiguration: SdkConfiguration
    ) {
        // Because engine is assigned inside this block, a second initialize call does nothing,
        // even if it passes different arguments.
        if (!::engine.isInitialized) {
            // Initialize the logger's strategy
            initLogger(logger)

            // Register all the SDK versions
            initSdkVersions(sdkVersions)

            // Build engine configuration
            val coreConfig =
                createInternalEngineConfiguration(context, sensorEngineConfiguration)

            // Wire together all of the SDK dependencies.
            val applicationContext = context.applicationContext
            // Dagger's checkNotNull throws NullPointerException on null, so a null httpClient or
            // idProvider fails here; that makes the later !! operators unreachable on null.
            Preconditions.checkNotNull(applicationContext)
            Preconditions.checkNotNull(httpClient)
            Preconditions.checkNotNull(idProvider)
            Preconditions.checkNotNull(coreConfig)
            Preconditions.checkNotNull(networkErrorExtractor)
            Preconditions.checkNotNull(sdkVersions)
            Preconditions.checkNotNull(sdkConfiguration)
            // The component is stored in the imported top-level property before anything reads it;
            // logSdkInitialization and logApplicationInfo both read from it.
            _sensorEngineComponent = SensorEngineComponent(
                applicationContext,
                httpClient!!,
                idProvider!!,
                coreConfig,
                networkErrorExtractor,
                sdkVersions,
                sdkConfiguration
            )

            // Set this as singleton instance.
            SharedLazyHolder.appComponent = _sensorEngineComponent

            // Log the SensorEngine initialization.
            logSdkInitialization(sensorEngineConfiguration)

            // Expose the SensorEngine for retrieval
            engine = _sensorEngineComponent.sensorEngine()

            // This first coroutine is launched only after engine is assigned, so code that reaches
            // the engine through this instance sees it as initialized.
            _sensorEngineComponent.coroutineScope.launch { EngineStartCoroutine(this@SensorEngineImpl).run() }

            // Listen for metric messages to be logged.
            MetricsFacade.registerRecorder(_sensorEngineComponent.metricReporter())

            // This starts after the metrics are attached and after the first launch call. The
            // second launch call comes after this start.
            _sensorEngineComponent.startupHandler.start()

            // The second startup coroutine is launched only after the startup handler has started,
            // which keeps the ordering described in the comment above.
            _sensorEngineComponent.coroutineScope.launch { EngineSecondaryStartupTask(this@SensorEngineImpl).run() }
        }
    }

    /**
     * Derives the internal configuration from the public one, normalizing the notification
     * settings and passing the base URL, playback mode, engine mode and upload configuration
     * through unchanged.
     */
    private fun createInternalEngineConfiguration(
        context: Context,
        sensorEngineConfiguration: SensorEngineConfiguration
    ): InternalEngineConfiguration {
        // This may be null, in which case a default notification configuration is built further
        // down.
        val notificationConfig = sensorEngineConfiguration.sensorEngineNotificationConfiguration

        // Use the foreground notification extender we were given; without one the service builds the default.
        val notification = notificationConfig?.extender

        // Only a positive notification id replaces the default value.
        var notificationId = 100
        // The id is converted with toInt before the check. For example, an id of 42 becomes the
        // notification id, while an id of 0 or -5 logs a warning and leaves the value at 100.
        notificationConfig?.id?.let {
            val id = it.toInt()
            // Zero and negative values are rejected here, and the fallback id of 100 is kept.
            if (id <= 0) {
                SensorEngineLogger.instance.warning(
                    this::class.java.simpleName,
                    "Invalid notification id",
                    hashMapOf(
                        "id" to id.toString()
                    ),
                    null
                )
            } else {
                notificationId = id
            }
        }

        // copy keeps every other field of the caller's configuration and overrides only id and
        // extender. With no configuration at all, the result is a default instance with id 100 and
        // a null extender.
        val notificationConfiguration =
            (notificationConfig ?: InternalNotificationConfiguration()).copy(id = notificationId, extender = notification)

        // Arguments are positional, and the two false values are fixed regardless of the input
        // configuration.
        return InternalEngineConfiguration(
            sensorEngineConfiguration.baseUrl,
            notificationConfiguration,
            false,
            false,
            sensorEngineConfiguration.sensorEnginePlaybackMode,
            sensorEngineConfiguration.sensorEngineMode,
            sensorEngineConfiguration.sensorEngineUploadConfiguration
        )
    }

    /**
     * Installs the caller's logger into the shared SensorEngineLogger instance. initialize does
     * this first, so the warning in createInternalEngineConfiguration and the initialization log
     * both go to it.
     */
    private fun initLogger(logger: Logger) {
        // Initialize the logger's strategy
        SensorEngineLogger.instance.setLogger(logger)
    }

    /**
     * This is a utility method for registering all of the SDK versions.
     */
    private fun initSdkVersions(sdkVersions: SdkVersions) {
        // Register this SDK.
        sdkVersions.registerSdk("sensor_engine", "5.9.0")

        // Manually keep track of our dependencies.
        sdkVersions.registerSdk("pablo", "3.2.0")
        // Each call registers one name and version pair with the caller-supplied SdkVersions;
        // these are hard-coded and do not depend on any input.
        sdkVersions.registerSdk("filter_engine", "1.6.4199")
        sdkVersions.registerSdk(
            "sensorflow_interface",
            "0.2.1"
        )
    }

    /**
     * Ensures the engine has been initialized
     */
    fun ensureInitialized() {
        // Checks the lateinit engine property, which is set only inside initialize's first-call
        // branch.
        if (!::engine.isInitialized) {
            throw IllegalStateException(
                "The Acme Sensor Engine has not been initialized!"
            )
        }
    }

    /**
     * Logs the component's version info, mapping its startOffset, length and endOffset fields to
     * the target_sdk, compile_sdk and min_sdk keys respectively, each as a string.
     */
    fun logApplicationInfo() {
        val versionInfo = _sensorEngineComponent.versionInfo
        SensorEngineLogger.instance.info(
            this::class.java.simpleName, "Logging application info", mapOf(
                "target_sdk" to versionInfo.startOffset.toString(),
                "compile_sdk" to versionInfo.length.toString(),
                "min_sdk" to versionInfo.endOffset.toString()
            ),
            null
        )
    }

    /**
     * The when has no else branch, so these two subtypes are exactly the DetectorState cases. For
     * example, a OneCmtState whose runStateMachine is true renders as the "Globex(...)" form
     * containing runStateMachine=true.
     */
    private val DetectorState.pretty: String
        get() = when (this) {
            is DetectorState.TrueMotionState -> "Acme(externalDetector=${this.externalDetector})"
            is DetectorState.OneCmtState -> "Globex(runStateMachine=${this.runStateMachine})"
        }

    /**
     * Builds the metadata for the initialization log entry. The mode key is always present, and
     * the three process-exit keys are added only when the provider returns a non-null detail.
     */
    private fun logSdkInitialization(sensorEngineConfiguration: SensorEngineConfiguration) {
        val metadata = mutableMapOf<String, String>()
        metadata["sensor_engine_mode"] = sensorEngineConfiguration.sensorEngineMode.pretty
        _sensorEngineComponent.processExitDetailProvider.getProvider()?.let {
            metadata["last_process_exit_reason"] = it.reason
            metadata["last_process_exit_description"] = it.description
            // The timestamp is stored with toString, since every metadata value must be a String.
            metadata["last_process_exit_timestamp"] = it.timestamp.toString()
        }
        SensorEngineLogger.instance.info(
            this::class.java.simpleName,
            "Sensor Engine initialized",
            metadata,
            null
        )
    }
}
