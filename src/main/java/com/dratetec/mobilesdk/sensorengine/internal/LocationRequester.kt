/*
 * Contract to request location for a period and observe updates.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

interface LocationRequester {
    fun requestLocation(collectionPeriodSeconds: Double)
    fun getLocationFlow(): Flow<Any?>
}
