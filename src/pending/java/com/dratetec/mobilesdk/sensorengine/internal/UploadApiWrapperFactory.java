package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class UploadApiWrapperFactory implements ProviderFactory2 {
    public final Provider uploadApiProvider;

    public UploadApiWrapperFactory(Provider provider) {
        this.uploadApiProvider = provider;
    }

    /**
     * Each call wraps the UploadApi the provider currently returns in a new UploadApiWrapper.
     */
    @Override
    public final Object get() {
        UploadApi uploadApi = (UploadApi) this.uploadApiProvider.get();
        return new UploadApiWrapper(uploadApi);
    }
}
