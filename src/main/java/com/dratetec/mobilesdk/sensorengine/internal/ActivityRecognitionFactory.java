/*
 * Dagger factory that, on each get call, builds a new GoogleActivityWrapper from a Context, a
 * HandlerProvider and an ActivityRecognitionClient, each taken from its own provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognitionClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ActivityRecognitionFactory implements Factory {
    public final Provider contextProvider;
    public final Provider voProvider;
    public final Provider clientProvider;

    /**
     * The context and client arguments have narrower types but are kept as plain Providers, since
     * only their get results are used.
     */
    public ActivityRecognitionFactory(
            Factory contextProvider,
            Provider voProvider,
            ActivityRecognitionClientProvider clientProvider
    ) {
        this.contextProvider = contextProvider;
        this.voProvider = voProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if a provider yields another type.
        return new GoogleActivityWrapper(
                (Context) contextProvider.get(),
                (HandlerProvider) voProvider.get(),
                (ActivityRecognitionClient) clientProvider.get()
        );
    }
}
