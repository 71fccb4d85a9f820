/*
 * Returns a fresh StateTransitionChannel on every get call and takes no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class SessionFactory implements Provider {
    @Override
    public final Object get() {
        return new StateTransitionChannel();
    }
}
