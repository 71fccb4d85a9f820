/*
 * Produces an authenticated OkHttpClient: NetworkModule.Companion.provideAuthenticatedClient
 * receives an existing OkHttpClient together with a SessionRefreshAuthenticator and three
 * interceptors, and its result is returned after a null check. get() resolves all five providers
 * on each call and forwards them to the static provideOkHttpClient, which can also be called
 * directly with ready instances.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.network.common.authenticator.SessionRefreshAuthenticator;
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.CompanyIdInterceptor;
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.SessionTokenInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientFactory implements Factory {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<SessionRefreshAuthenticator> authenticatorProvider;

  /**
   * Yields the SessionTokenInterceptor, passed third to the module.
   */
  private final Provider<SessionTokenInterceptor> appInterceptorProvider;

  /**
   * Yields the CompanyIdInterceptor, passed fourth.
   */
  private final Provider<CompanyIdInterceptor> authInterceptorProvider;

  /**
   * Yields the ServerTimeInterceptor, passed last.
   */
  private final Provider<ServerTimeInterceptor> extraInterceptorProvider;

  public OkHttpClientFactory(Provider<OkHttpClient> clientProvider,
      Provider<SessionRefreshAuthenticator> authenticatorProvider,
      Provider<SessionTokenInterceptor> appInterceptorProvider,
      Provider<CompanyIdInterceptor> authInterceptorProvider,
      Provider<ServerTimeInterceptor> extraInterceptorProvider) {
    this.clientProvider = clientProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.appInterceptorProvider = appInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.extraInterceptorProvider = extraInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so the base client is resolved before the
    // authenticator and interceptors; each provider is called once per get().
    return provideOkHttpClient(clientProvider.get(), authenticatorProvider.get(), appInterceptorProvider.get(), authInterceptorProvider.get(), extraInterceptorProvider.get());
  }

  public static OkHttpClientFactory create(Provider<OkHttpClient> clientProvider,
      Provider<SessionRefreshAuthenticator> authenticatorProvider,
      Provider<SessionTokenInterceptor> appInterceptorProvider,
      Provider<CompanyIdInterceptor> authInterceptorProvider,
      Provider<ServerTimeInterceptor> extraInterceptorProvider) {
    return new OkHttpClientFactory(clientProvider, authenticatorProvider, appInterceptorProvider, authInterceptorProvider, extraInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpClient client,
      SessionRefreshAuthenticator authenticator, SessionTokenInterceptor appInterceptor,
      CompanyIdInterceptor authInterceptor, ServerTimeInterceptor extraInterceptor) {
    // The five values reach the module in the same order as the parameters; a null client from the
    // module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideAuthenticatedClient(client, authenticator, appInterceptor, authInterceptor, extraInterceptor));
  }
}
