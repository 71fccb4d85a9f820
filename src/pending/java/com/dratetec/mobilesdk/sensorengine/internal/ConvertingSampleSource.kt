package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import unnamed.O

/**
 * Decorator for [PollingDataSource] that maps each sample of the delegate using the
 * recorder sink and the converter.
 */
internal class ConvertingSampleSource(
    private val delegate: PollingDataSource,
    private val recorderSink: RecorderSink,
    private val converter: RecordedDataMapper
) : PollingDataSource {
    /**
     * Both flows convert each sample the same way through the shared recorder sink. The interval
     * is passed to the delegate unchanged.
     */
    override fun pollingFlow(samplingIntervalMillis: Long): Flow<MutableMap<String?, Any?>?> {
        return delegate.pollingFlow(samplingIntervalMillis).O { data: RawSensorData ->
            converter.convertSensorData(data, recorderSink)
        }
    }

    override fun dataFlow(): Flow<MutableMap<String?, Any?>?> {
        return delegate.dataFlow().O { data: RawSensorData ->
            converter.convertSensorData(data, recorderSink)
        }
    }
}
