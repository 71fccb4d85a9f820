/*
 * Returns the shared NumberPackingAdapter.DEFAULT_WRITER; Dagger's checkNotNull throws
 * NullPointerException if it is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PackerFactoryProvider implements Provider {

    @Override
    public final Object get() {
        return Preconditions.checkNotNull(NumberPackingAdapter.DEFAULT_WRITER);
    }
}
