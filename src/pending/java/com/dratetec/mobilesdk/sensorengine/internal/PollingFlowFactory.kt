package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow

interface PollingFlowFactory {

    /**
     * Elements are nullable, so collectors must handle a null reading.
     */
    fun createPollingFlow(pollPeriodMillis: Long): Flow<BaseData?>
}
