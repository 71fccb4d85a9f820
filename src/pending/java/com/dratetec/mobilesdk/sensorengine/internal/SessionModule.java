/*
 * Module whose provider field always points at the shared RecordedDataMapperFactoryHolder
 * instance, set at construction.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class SessionModule {

    public final Provider provider;

    public SessionModule() {
        RecordedDataMapperFactory recordedDataMapperFactory = RecordedDataMapperFactoryHolder.INSTANCE;
        this.provider = recordedDataMapperFactory;
    }
}
