package com.dratetec.mobilesdk.sensorengine.internal

/** Creates a [DelegatingFlowProvider] from a delegate. */
interface FlowFactory {
    /**
     * Each call wraps the given delegate in a DelegatingFlowProvider.
     */
    fun createWrapper(delegate: PollingTickerFactory): DelegatingFlowProvider
}
