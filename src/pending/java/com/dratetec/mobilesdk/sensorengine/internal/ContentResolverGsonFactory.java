package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.ContentResolver;

import com.google.gson.Gson;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Each get builds a new UriStreamProvider. If a provider yields an unexpected type, the cast
 * throws ClassCastException.
 */
public final class ContentResolverGsonFactory implements wr2 {
    public final Provider resolverProvider;
    public final Provider gsonProvider;

    public ContentResolverGsonFactory(Provider resolverProvider, Provider gsonProvider) {
        this.resolverProvider = resolverProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Object get() {
        ContentResolver resolver = (ContentResolver) resolverProvider.get();
        Gson gson = (Gson) gsonProvider.get();
        return new UriStreamProvider(resolver, gson);
    }
}
