package com.dratetec.mobilesdk.recording.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import okhttp3.OkHttpClient

internal class SensorEngineFactory2(
    private val context: Context,
    private val httpClient: OkHttpClient,
    private val idProvider: StringProvider,
    private val sensorEngineLogger: Logger,
    private val networkErrorExtractor: ErrorMapper,
    private val sdkVersions: SdkVersions,
    private val sdkConfiguration: SdkConfiguration
) {

    fun createSensorEngine(
        sensorEngineConfiguration: SensorEngineConfiguration,
        sensorEngineCreator: () -> SensorEngine
    ): SensorEngine {
        // The creator runs on every call, and its result is initialized before it is returned, so
        // callers never get an uninitialized engine. Only the configuration varies per call; all
        // other arguments are fixed at construction.
        return sensorEngineCreator().apply {
            // Arguments are positional, so their order must match initialize's parameter list.
            initialize(
                context,
                httpClient,
                idProvider,
                sensorEngineLogger,
                sensorEngineConfiguration,
                networkErrorExtractor,
                sdkVersions,
                sdkConfiguration
            )
        }
    }
}
