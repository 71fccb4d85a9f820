/*
 * Provider that wraps the BinaryPacker from its one provider in a new UploadChunkSerializer on
 * every get() call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class SingleProviderFactory2 implements Provider {
    public final Provider dataProvider;

    public SingleProviderFactory2(Provider provider) {
        this.dataProvider = provider;
    }

    @Override
    public final Object get() {
        return new UploadChunkSerializer((BinaryPacker) this.dataProvider.get());
    }
}
