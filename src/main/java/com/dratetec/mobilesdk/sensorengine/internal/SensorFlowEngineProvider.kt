/*
 * Dagger-style provider that builds the sensor-flow state store. Each get() call pulls the
 * factory, context, handler provider, logger and delegate from their providers. It then
 * initializes the factory's wrapper at INFO log level and returns the wrapper as the StateStore.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger
import javax.inject.Provider
import dagger.internal.Preconditions

class SensorFlowEngineProvider(
    private val factoryProvider: Provider<SensorFlowWrapperProvider>,
    private val contextProvider: Provider<Context>,
    private val handlerProviderProvider: Provider<HandlerProvider>,
    private val delegateProvider: Provider<SensorFlowDelegate>
) : Provider<StateStore> {
    /**
     * The logger provider is read from the shared holder once, when this provider is constructed.
     */
    private val loggerProvider = SharedInstanceHolder3.instance
    override fun get(): StateStore {
        val factory = factoryProvider.get()
        val context = contextProvider.get()
        val handlerProvider = handlerProviderProvider.get()
        // The cast throws ClassCastException if the shared instance is not a SensorFlowLogger.
        val logger = loggerProvider.get() as SensorFlowLogger
        val listener = delegateProvider.get()
        val sensorFlowWrapper = factory.sensorFlowWrapper
        // The wrapper is initialized before it is handed out, so callers of get() receive an
        // initialized wrapper.
        sensorFlowWrapper.initialize(context, handlerProvider, SensorFlowLogLevel.INFO, logger, listener)
        return Preconditions.checkNotNullFromProvides(sensorFlowWrapper)
    }
}
