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
    public fun getSensorEngineHandler(): EngineTask
    public fun getSensorEngineCore(): SensorEngineCore

    /**
     * Gets the tripRecorder.
     */
    public fun getTripRecorder(): EngineController

    /**
     * Gets the recordingController.
     */
    public fun getRecordingController(): UriRecordingController

    /**
     * Gets the playbackController.
     */
    public fun getPlaybackController(): UriPlaybackController

    /**
     * Gets the dataCollector.
     */
    public fun getDataCollector(): StateObserver

    /**
     * Gets the uploader.
     */
    public fun getUploader(): SensorEngineUploader

    /**
     * Gets a flow provider for state changes.
     */
    public fun getStateReporter(): FlowProvider

    /**
     * Gets a toggle controller, used to enable and disable the engine.
     */
    public fun getToggleController(): ToggleController

    /**
     * Gets a toggle manager for the enhanced trip recording state.
     */
    public fun getTripRecordingToggle(): TripRecordingToggle

    /**
     * The external diagnostic listener
     */
    public fun getConfigurationStore(): ExternalDiagnosticListener

    /**
     * Set the workflow enabled state.
     *
     * @param enabled Whether the workflow should be enabled.
     */
    public suspend fun setEnabled(enabled: Boolean)
}
