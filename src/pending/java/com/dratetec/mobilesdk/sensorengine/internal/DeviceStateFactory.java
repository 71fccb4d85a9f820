package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class DeviceStateFactory implements wr2 {
    public final Provider recorderConfigProvider;
    public final Provider sensorConfigProvider;
    public final Provider permissionRequesterProvider;

    public DeviceStateFactory(Provider provider, Provider provider2, PermissionAwareFactory permissionAwareFactory) {
        this.recorderConfigProvider = provider;
        this.sensorConfigProvider = provider2;
        this.permissionRequesterProvider = permissionAwareFactory;
    }

    @Override
    public final Object get() {
        Object obj = this.recorderConfigProvider.get();
        RecorderConfig recorderConfig = (RecorderConfig) obj;
        Object obj2 = this.sensorConfigProvider.get();
        SensorConfig sensorConfig = (SensorConfig) obj2;
        Object obj3 = this.permissionRequesterProvider.get();
        return new PermissionAwareDelegate(recorderConfig, sensorConfig, (PermissionRequester) obj3);
    }
}
