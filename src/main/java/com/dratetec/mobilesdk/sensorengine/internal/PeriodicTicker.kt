/*
 * Contract for a flow of ticks spaced by a period given in milliseconds.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

interface PeriodicTicker {

    fun createTicker(periodMs: Long): Flow<Any?>

}
