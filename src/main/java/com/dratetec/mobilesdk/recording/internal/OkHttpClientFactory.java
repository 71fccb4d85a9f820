/*
 * Supplies an OkHttpClient by passing the TrueMotionCore from its provider to
 * CoreServicesModule.INSTANCE.provideOkHttpClient on every get call and returning the null-checked
 * result.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientFactory implements Factory {
  private final Provider<TrueMotionCore> coreProvider;

  public OkHttpClientFactory(Provider<TrueMotionCore> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(coreProvider.get());
  }

  public static OkHttpClientFactory create(Provider<TrueMotionCore> coreProvider) {
    return new OkHttpClientFactory(coreProvider);
  }

  /**
   * A null from the module method makes checkNotNullFromProvides throw a NullPointerException
   * instead of handing null to the caller.
   */
  public static OkHttpClient provideHttpClient(TrueMotionCore core) {
    return Preconditions.checkNotNullFromProvides(CoreServicesModule.INSTANCE.provideOkHttpClient(core));
  }
}
