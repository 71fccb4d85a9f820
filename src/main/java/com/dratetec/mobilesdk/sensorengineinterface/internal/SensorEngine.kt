package com.dratetec.mobilesdk.sensorengineinterface.internal

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Single entry point: initialize receives the context and services, and the getters expose each
 * component.
 */
public interface SensorEngine {


    /**
     * httpClient and idProvider may be passed as null; every other dependency is required.
     */
    public fun initialize(
        context: Context,
        httpClient: OkHttpClient?,
        idProvider: StringProvider?,
        logger: Logger,
        sensorEngineConfiguration: SensorEngineConfiguration,
        networkErrorExtractor: ErrorMapper,
        sdkVersions: SdkVersions,
        sdkConfiguration: SdkConfiguration,
    )

    /**
     * The engine exposes both an EngineTask handler and a SensorEngineCore that has start, stop
     * and data calls.
     */
    public val sensorEngineHandler: EngineTask
    public val sensorEngineCore: SensorEngineCore

    /**
     * Gets the tripRecorder.
     */
    public val tripRecorder: EngineController

    /**
     * Gets the recordingController.
     */
    public val recordingController: UriRecordingController

    /**
     * Gets the playbackController.
     */
    public val playbackController: UriPlaybackController

    /**
     * Gets the dataCollector.
     */
    public val dataCollector: StateObserver

    /**
     * Gets the uploader.
     */
    public val uploader: SensorEngineUploader

    /**
     * Gets a flow provider for state changes.
     */
    public val stateReporter: FlowProvider

    /**
     * Gets a toggle controller, used to enable and disable the engine.
     */
    public val toggleController: ToggleController

    /**
     * Gets a toggle manager for the enhanced trip recording state.
     */
    public val tripRecordingToggle: TripRecordingToggle

    /**
     * The external diagnostic listener
     */
    public val configurationStore: ExternalDiagnosticListener

    /**
     * Set the workflow enabled state.
     *
     * @param enabled Whether the workflow should be enabled.
     */
    public suspend fun setEnabled(enabled: Boolean)
}
