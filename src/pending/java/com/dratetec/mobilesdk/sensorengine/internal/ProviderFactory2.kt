/*
 * Declares a factory that wraps a PollingFlowFactory in a DelegatingFlowSource.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface ProviderFactory2 {
    fun create(delegate: PollingFlowFactory): DelegatingFlowSource

}
