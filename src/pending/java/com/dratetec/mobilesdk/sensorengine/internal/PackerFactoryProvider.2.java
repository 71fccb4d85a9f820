package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class PackerFactoryProvider implements Provider {
    @Override
    public final Object get() {
        // Supplies NanAwareStringAdapter.DEFAULT_PACKER rather than building a new packer.
        return (PackerFactory) Preconditions.checkNotNullFromProvides(NanAwareStringAdapter.DEFAULT_PACKER);
    }

}
