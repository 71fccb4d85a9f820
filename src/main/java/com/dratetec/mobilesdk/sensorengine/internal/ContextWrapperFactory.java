/*
 * Provider that builds a new BroadcastReceiverFlow around the Context taken from its injected
 * provider, so each get() call returns a distinct flow.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import javax.inject.Provider;

import javax.inject.Provider;

public final class ContextWrapperFactory implements Provider {
    public final Provider contextProvider;

    public ContextWrapperFactory(Provider providerFactory2) {
        this.contextProvider = providerFactory2;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        return new BroadcastReceiverFlow(context);
    }
}
