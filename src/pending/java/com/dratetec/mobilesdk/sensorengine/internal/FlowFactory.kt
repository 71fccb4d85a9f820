package com.dratetec.mobilesdk.sensorengine.internal

/** Creates a [DelegatingFlowProvider] from a delegate. */
interface FlowFactory {
    /**
     * Each call wraps the given delegate in a DelegatingFlowProvider.
     */
    internal fun createWrapper(delegate: PollingTickerFactory): DelegatingFlowProvider
}
