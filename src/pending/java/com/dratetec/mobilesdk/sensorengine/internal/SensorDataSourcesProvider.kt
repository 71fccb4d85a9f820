/*
 * On every get, obtains a ServiceLocator from the injected provider and returns its dataSource()
 * as Any.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import dagger.internal.InstanceFactory
import dagger.internal.Preconditions as ProvisionChecks

/**
 * Provides the data source exposed by [ServiceLocator].
 */
internal class SensorDataSourcesProvider(
    private val sensorDataSourcesProvider: Provider<ServiceLocator>
) : Provider<Any> {

    override fun get(): Any {
        val sensorDataSources = sensorDataSourcesProvider.get()
        // A null data source throws a NullPointerException here rather than being returned.
        return ProvisionChecks.checkNotNullFromProvides(sensorDataSources.dataSource())
    }
}
