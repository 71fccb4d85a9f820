package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow as uz2

/**
 * Поставщик данных, опрашиваемых с некоторым интервалом.
 */
interface PollingDataSource<T> {

    fun dataFlow(): uz2<T>

    fun pollingFlow(pollPeriodMillis: Long): uz2<T>
}
