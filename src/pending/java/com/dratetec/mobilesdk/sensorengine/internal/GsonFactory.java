package com.dratetec.mobilesdk.sensorengine.internal;

import com.google.gson.Gson;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Wraps the Gson instance in a new GsonConfigParser on each get().
 */
public final class GsonFactory implements ProviderFactory2 {
    public final Provider gsonProvider;

    public GsonFactory(Provider gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        // The cast fails if the provider yields something other than Gson.
        return new GsonConfigParser((Gson) gsonProvider.get());
    }
}
