/*
 * Dagger factory that builds a new UriStreamProvider on each get call. It first resolves a
 * ContentResolver and then a Gson from its two providers. A provider that yields another type
 * makes the cast throw ClassCastException.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.ContentResolver;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContentResolverGsonFactory implements Factory {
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
