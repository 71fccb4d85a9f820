/*
 * Adapts CoreProvidersModule.provideOkHttpClient to a Dagger Factory. get() pulls a TrueMotionCore
 * from the held provider and passes it to the static provideHttpClient, which a component can also
 * call directly.
 */
package com.dratetec.mobilesdk.ubi.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Gets the OkHttpClient from CoreProvidersModule using the core from the provider. The result goes
 * through Preconditions.checkNotNullFromProvides on every get().
 */
public final class OkHttpClientFactory implements Factory {
  private final Provider<TrueMotionCore> coreProvider;

  public OkHttpClientFactory(Provider<TrueMotionCore> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(coreProvider.get());
  }

  public static OkHttpClientFactory createFromProvider(Provider<TrueMotionCore> coreProvider) {
    return new OkHttpClientFactory(coreProvider);
  }

  public static OkHttpClient provideHttpClient(TrueMotionCore core) {
    // A null client from the module ends in a NullPointerException from checkNotNullFromProvides,
    // never in a null return.
    return Preconditions.checkNotNullFromProvides(CoreProvidersModule.INSTANCE.provideOkHttpClient(core));
  }
}
