/*
 * Provider that builds a new TickFileUploader on each get() call from a TickFileStore and a
 * TickFileApi.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.TickFileStore;

import javax.inject.Provider;

import javax.inject.Provider;

public final class CoordinatorFactory implements Provider {
    public final Provider collectors;
    public final Provider uploader;

    /**
     * The first argument is typed Provider but is stored as a plain Provider.
     */
    public CoordinatorFactory(Provider provider, Provider provider2) {
        this.collectors = provider;
        this.uploader = provider2;
    }

    @Override
    public final Object get() {
        // The collectors provider must supply the TickFileStore and the uploader provider the
        // TickFileApi, or the casts fail.
        return new TickFileUploader((TickFileStore) this.collectors.get(), (TickFileApi) this.uploader.get());
    }
}
