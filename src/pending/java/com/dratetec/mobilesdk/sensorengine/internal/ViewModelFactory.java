package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class ViewModelFactory implements ProviderFactory2 {

    public final Provider uploadConfigurableProvider;

    public ViewModelFactory(Provider provider) {
        this.uploadConfigurableProvider = provider;
    }

    @Override
    public final Object get() {
        // Resolves the upload config on each get and builds a new TickFileBatchUploader around it.
        UploadConfigurable uploadConfigurable = (UploadConfigurable) this.uploadConfigurableProvider.get();
        return new TickFileBatchUploader(uploadConfigurable);
    }
}
