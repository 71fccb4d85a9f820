package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.uz2

/**
 * Forwards createTicker to delegate unchanged and adds no behavior.
 */
internal class DelegatingFlowProvider(private val delegate: PollingTickerFactory) : PollingTickerFactory {

    override fun createTicker(delay: Long): uz2<*> = delegate.createTicker(delay)
}
