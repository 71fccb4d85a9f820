package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Decorator for [PollingDataSource] that maps each sample of the delegate using the
 * recorder sink and the converter.
 */
class ConvertingSampleSource(
    private val delegate: PollingDataSource<Int>,
    internal val recorderSink: RecorderSink,
    internal val converter: RecordedDataMapper
) : PollingDataSource<Int> {
    /**
     * Both flows convert each sample the same way through the shared recorder sink. The interval
     * is passed to the delegate unchanged.
     */
    override fun pollingFlow(samplingIntervalMillis: Long): Flow<Int> {
        return delegate.pollingFlow(samplingIntervalMillis).onEach { data: Int ->
            recorderSink.accept(converter.toRecordedData(data))
        }
    }

    override fun dataFlow(): Flow<Int> {
        return delegate.dataFlow().onEach { data: Int ->
            recorderSink.accept(converter.toRecordedData(data))
        }
    }
}
