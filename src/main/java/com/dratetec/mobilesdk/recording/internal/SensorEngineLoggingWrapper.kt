/*
 * Wraps a SensorEngine so that only setEnabled is logged, and every other member is forwarded to
 * the delegate untouched. setEnabled runs inside logSuspendApiCall. initialize passes its eight
 * arguments through in the same order, and the properties are custom getters that read the
 * delegate. Because nothing is cached, the wrapper always reflects the delegate's current objects,
 * and callers that reach sub-components such as the recorder or uploader skip logging entirely.
 */
package com.dratetec.mobilesdk.recording.internal

import android.content.Context
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspendApiCall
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
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploader
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController
import okhttp3.OkHttpClient

internal class SensorEngineLoggingWrapper(
    private val delegate: SensorEngine,
    private val apiLogger: ApiLogger
) : SensorEngine {
    /**
     * Logged under "enableSensorEngine" rather than the method name, with the Boolean recorded as
     * the string "true" or "false".
     */
    override suspend fun setEnabled(enabled: Boolean) = logSuspendApiCall(
        apiLogger,
        "enableSensorEngine",
        mapOf("enabled" to enabled.toString()),
    ) {
        delegate.setEnabled(enabled)
    }

    override val tripRecordingToggle: TripRecordingToggle get() = delegate.tripRecordingToggle

    /**
     * Not logged: initialize returns whatever the delegate's initialize returns, and null
     * httpClient or idProvider values are passed on as null.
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
    ) = delegate.initialize(
        context,
        httpClient,
        idProvider,
        logger,
        sensorEngineConfiguration,
        networkErrorExtractor,
        sdkVersions,
        sdkConfiguration
    )

    /**
     * These getters re-read the delegate on every access instead of storing a reference, so a
     * delegate that swaps its handler, recorder or core is seen at once.
     */
    override val sensorEngineHandler: EngineTask get() = delegate.sensorEngineHandler

    override val tripRecorder: EngineController get() = delegate.tripRecorder

    override val sensorEngineCore: SensorEngineCore get() = delegate.sensorEngineCore

    override val uploader: SensorEngineUploader get() = delegate.uploader

    override val recordingController: UriRecordingController get() = delegate.recordingController

    override val dataCollector: StateObserver get() = delegate.dataCollector

    override val playbackController: UriPlaybackController get() = delegate.playbackController

    override val toggleController: ToggleController get() = delegate.toggleController

    /**
     * stateReporter is handed back as the delegate's own FlowProvider, without logging.
     */
    override val stateReporter: FlowProvider get() = delegate.stateReporter

    override val configurationStore: ExternalDiagnosticListener get() = delegate.configurationStore
}
