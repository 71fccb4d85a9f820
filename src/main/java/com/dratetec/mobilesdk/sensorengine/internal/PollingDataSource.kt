package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/**
 * Поставщик данных, опрашиваемых с некоторым интервалом.
 */
interface PollingDataSource<T> {

    fun dataFlow(): Flow<T>

    fun pollingFlow(pollPeriodMillis: Long): Flow<T>
}
