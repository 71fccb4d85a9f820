package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class EngineDependenciesFactory implements ProviderFactory2 {
    public final Provider sensorConfigProvider;
    public final Provider engineServiceProvider;
    public final Provider headphoneConnectionStateProvider;
    public final Provider permissionCheckerProvider;

    /**
     * Argument order is engine service, headphone state, sensor config, permission checker, which
     * is not the field declaration order. The providers must be passed in this order or the casts
     * in get() fail.
     */
    public EngineDependenciesFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.engineServiceProvider = provider;
        this.headphoneConnectionStateProvider = provider2;
        this.sensorConfigProvider = provider3;
        this.permissionCheckerProvider = provider4;
    }

    @Override
    public final Object get() {
        EngineServiceA engineServiceA = (EngineServiceA) this.engineServiceProvider.get();
        HeadphoneConnectionState headphoneConnectionState = (HeadphoneConnectionState) this.headphoneConnectionStateProvider.get();
        SensorConfig sensorConfig = (SensorConfig) this.sensorConfigProvider.get();
        PermissionChecker2 permissionChecker2 = (PermissionChecker2) this.permissionCheckerProvider.get();
        return new EngineDependencies(engineServiceA, headphoneConnectionState, sensorConfig, permissionChecker2);
    }
}
