package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.Preconditions;
import unnamed.ProviderFactory2;

public final class PackerFactoryProvider implements ProviderFactory2 {

    @Override
    public final Object get() {
        // Throws instead of returning null when DEFAULT_WRITER is unset.
        return (PackerFactory) Preconditions.checkNotNull(NumberPackingAdapter.DEFAULT_WRITER);
    }
}
