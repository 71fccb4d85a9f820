/*
 * Dagger factory that produces an OkHttpClient from a base client and an ApiKeyInterceptor through
 * NetworkModule.provideInterceptedOkHttpClient. get() resolves both providers on each call and
 * forwards the values to newInstance, which returns whatever client the module builds.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.di.module.NetworkModule;
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.ApiKeyInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientInterceptorFactory implements Factory<OkHttpClient> {
  /**
   * Supplies the base client passed to the module. The result this factory returns has the same
   * OkHttpClient type.
   */
  private final Provider<OkHttpClient> clientProvider;

  /**
   * Supplies the interceptor that the module combines with the base client.
   */
  private final Provider<ApiKeyInterceptor> interceptorProvider;

  public OkHttpClientInterceptorFactory(Provider<OkHttpClient> clientProvider,
      Provider<ApiKeyInterceptor> interceptorProvider) {
    this.clientProvider = clientProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The client is resolved before the interceptor, and the values are passed in that order,
    // which is the parameter order of newInstance.
    return newInstance(clientProvider.get(), interceptorProvider.get());
  }

  public static OkHttpClientInterceptorFactory create(Provider<OkHttpClient> clientProvider,
      Provider<ApiKeyInterceptor> interceptorProvider) {
    return new OkHttpClientInterceptorFactory(clientProvider, interceptorProvider);
  }

  /**
   * The module result passes through Preconditions.checkNotNullFromProvides. Callers can use this static path
   * without a factory instance.
   */
  public static OkHttpClient newInstance(OkHttpClient client, ApiKeyInterceptor interceptor) {
    // A null from provideInterceptedOkHttpClient surfaces as a NullPointerException at this point,
    // not later at the first request.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideInterceptedOkHttpClient(client, interceptor));
  }
}
