/*
 * Returns a newly built DefaultStatusListener, typed as StatusListener, on every get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StatusListenerProvider implements Provider {

    @Override
    public final Object get() {
        return (StatusListener) Preconditions.checkNotNull(new DefaultStatusListener());
    }
}
