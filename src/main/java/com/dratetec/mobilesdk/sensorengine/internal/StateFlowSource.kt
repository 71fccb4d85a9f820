package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The playback screen state (source form of `StateFlowSource.java`, kept aside with its missing
 * lowered block `StateFlowBlock`): a recording holds no screen state and nothing feeds this source
 * ([PlaybackDataRouter]), so its flow ends without a reading.
 */
class StateFlowSource : PollingFlowFactory {
    override fun createPollingFlow(pollPeriodMillis: Long): Flow<BaseData?> = flow { }
}
