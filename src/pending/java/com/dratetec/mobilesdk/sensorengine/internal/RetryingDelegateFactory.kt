package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

internal class RetryingDelegateFactory(
    private val delegateProvider: Provider<RecorderConfig>
) : wr2<RecorderConfig> {

    /**
     * Captured once at construction and shared by every get() call.
     */
    private val retryConfigProvider = RetryConfigDefaults.provider

    override fun get(): RecorderConfig {
        val delegate = delegateProvider.get()
        val defaults = retryConfigProvider.get()
        // A fresh delegate is wrapped on every call, so retrying instances are never shared.
        val retrying = RetryingActivityObserver(delegate, defaults)
        return nz6.d(retrying)
    }
}
