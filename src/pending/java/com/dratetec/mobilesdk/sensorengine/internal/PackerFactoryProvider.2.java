package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class PackerFactoryProvider implements ProviderFactory2 {
    @Override
    public final Object get() {
        // Supplies NanAwareStringAdapter.DEFAULT_PACKER rather than building a new packer.
        return (PackerFactory) nz6.d(NanAwareStringAdapter.DEFAULT_PACKER);
    }

}
