/*
 * Provider that creates a new CoroutineScope on the background dispatcher through ScopeFactory on
 * every get call, so callers never share a scope.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.CoroutineDispatchers;
import javax.inject.Provider;
import unnamed.ScopeFactory;
import kotlinx.coroutines.CoroutineScope;

public final class DispatcherProvider implements Provider {
    @Override
    public Object get() {
        return (CoroutineScope) ScopeFactory.create(CoroutineDispatchers.background);
    }
}
