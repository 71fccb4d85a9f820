package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration

public class DeliveryRecorderProvider(

    private val delegateProvider: SensorEngineAccessorsFactory,
    private val initConfigurationProvider: wr2,
    private val currentConfigPublisherProvider: Provider<ConfigObserver>,
    private val sdkConfigurationProvider: wr2,
    private val sensorFlowWrapperProvider: Provider<SamplingFlowSource>,
) : wr2 {
    /**
     * Every dependency is resolved here except sensorFlowWrapperProvider, which is handed over as
     * a Provider. The casts throw ClassCastException if an untyped wr2 provider returns another
     * type.
     */
    override fun `get`(): Any {
        return nz6.d(
            EngineController(
                deliveryRecorderProxy = delegateProvider.get(),
                initConfiguration = initConfigurationProvider.get() as InternalEngineConfiguration,
                currentConfigPublisher = currentConfigPublisherProvider.get(),
                sdkConfiguration = sdkConfigurationProvider.get() as SdkConfiguration,
                sensorFlowWrapper = sensorFlowWrapperProvider,
            )
        ) as SensorEngineAccessors
    }
}
