/*
 * Provider that returns a new StateTransitionChannel2 on every get() call and has no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class DefaultFactory implements Provider {
    @Override
    public final Object get() {
        return new StateTransitionChannel2();
    }
}
