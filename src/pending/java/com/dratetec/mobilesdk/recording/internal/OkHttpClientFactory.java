package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import unnamed.ProviderFactory2;
import unnamed.nz6;

/**
 * Supplies the OkHttpClient that CoreServicesModule derives from TrueMotionCore.
 */
public final class OkHttpClientFactory implements ProviderFactory2 {
  private final Provider<TrueMotionCore> coreProvider;

  public OkHttpClientFactory(Provider<TrueMotionCore> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public OkHttpClient get() {
    // Every call reaches the module again, and this factory holds no client between calls.
    return provideHttpClient(coreProvider.get());
  }

  public static OkHttpClientFactory create(Provider<TrueMotionCore> coreProvider) {
    return new OkHttpClientFactory(coreProvider);
  }

  public static OkHttpClient provideHttpClient(TrueMotionCore core) {
    return nz6.d(CoreServicesModule.INSTANCE.provideOkHttpClient(core));
  }
}
