package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class ModelDownloadRequestChannelFactory implements ProviderFactory2 {

    @Override
    public final Object get() {
        return new ModelDownloadRequestChannel();
    }
}
