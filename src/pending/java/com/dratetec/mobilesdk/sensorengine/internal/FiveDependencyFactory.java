package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import javax.inject.Provider;

import unnamed.ki1;
import unnamed.wr2;

public final class FiveDependencyFactory implements wr2 {
    /**
     * Fixed to the shared holder instance and not supplied through the constructor.
     */
    public final Provider delayUntilStartConfigProvider = DelayUntilStartConfigHolder.INSTANCE;
    public final Provider filterEngineProvider;
    public final Provider sensorFlowLogLevelSwitchProvider;
    public final Provider tupleHandlerProvider;
    public final Provider workerContextProvider;

    /**
     * Four arguments fill four providers; the third must yield an SdkConfiguration.
     */
    public FiveDependencyFactory(Provider provider, Provider provider2, wr2 providerFactory2, Provider provider3) {
        this.filterEngineProvider = provider;
        this.tupleHandlerProvider = provider2;
        this.sensorFlowLogLevelSwitchProvider = providerFactory2;
        this.workerContextProvider = provider3;
    }

    @Override
    public final Object get() {
        // Providers are read in TupleProcessor's argument order; each call builds a new processor.
        Object obj = this.filterEngineProvider.get();
        FilterEngine2 filterEngine2 = (FilterEngine2) obj;
        Object obj2 = this.tupleHandlerProvider.get();
        TupleHandler tupleHandler = (TupleHandler) obj2;
        Object obj3 = this.delayUntilStartConfigProvider.get();
        DelayUntilStartConfig delayUntilStartConfig = (DelayUntilStartConfig) obj3;
        Object obj4 = this.sensorFlowLogLevelSwitchProvider.get();
        SdkConfiguration sdkConfiguration = (SdkConfiguration) obj4;
        Object obj5 = this.workerContextProvider.get();
        return new TupleProcessor(filterEngine2, tupleHandler, delayUntilStartConfig, sdkConfiguration, (ki1) obj5);
    }
}
