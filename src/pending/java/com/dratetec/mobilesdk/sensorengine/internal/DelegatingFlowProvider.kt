/*
 * PollingTickerFactory that passes each createTicker call, with the delay unchanged, to the
 * wrapped factory and returns that factory's flow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow as uz2

class DelegatingFlowProvider(private val delegate: PollingTickerFactory) : PollingTickerFactory {

    override fun createTicker(delay: Long): uz2<*> = delegate.createTicker(delay)
}
