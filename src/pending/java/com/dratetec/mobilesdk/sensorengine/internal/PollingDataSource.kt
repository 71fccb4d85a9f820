package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import unnamed.uz2

/**
 * Поставщик данных, опрашиваемых с некоторым интервалом.
 */
internal interface PollingDataSource {

    fun dataFlow(): uz2<BaseData>

    fun pollingFlow(pollPeriodMillis: Long): uz2<BaseData>
}
