package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Flow

class DelegatingFlowSource(private val delegate: PollingFlowFactory) : PollingFlowFactory {
    /**
     * The interval is passed on unchanged.
     */
    override fun createPollingFlow(intervalMillis: Long): Flow<LocationState> {
        return delegate.createPollingFlow(intervalMillis)
    }
}
