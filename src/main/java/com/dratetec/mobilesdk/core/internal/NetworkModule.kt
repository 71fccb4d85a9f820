/*
 * Builds two singleton OkHttp clients and binds related services for Dagger. The base client,
 * qualified PinnedHttpQualifier, starts from the configured client or a fresh one, sets timeouts,
 * turns off caching, adds ServerErrorInterceptor and optionally certificate pinning. The
 * InternalQualifier client is derived from that base client and adds session refresh, session
 * token, company id and server time handling. SharedEventSource is bound as both
 * ServerTimeListener and ConnectivityFlowProvider, so the server time interceptor is handed that
 * shared object.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.network.common.authenticator.SessionRefreshAuthenticator
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.CompanyIdInterceptor
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.SessionTokenInterceptor
import dagger.Binds
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

@Module
internal interface NetworkModule {

  @Binds
  fun bindServerTimeService(impl: SharedEventSource): ServerTimeListener

  @Binds
  fun bindAuthService(impl: SharedEventSource): ConnectivityFlowProvider

  companion object {
    @Provides
    @Singleton
    @PinnedHttpQualifier
    fun provideBaseHttpClient(
      configuration: TrueMotionCoreConfiguration,
      interceptor: ServerErrorInterceptor,
    ): OkHttpClient {
      // newBuilder keeps the configured client's settings and interceptors, then the calls below
      // override its timeouts, retry setting and cache.
      return (configuration.baseHttpClient ?: OkHttpClient.Builder().build()).newBuilder()
        .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .cache(null)
        .apply {
          // Because the authenticated client is built from this one, it carries this interceptor
          // and any pinner as well.
          addInterceptor(interceptor)
          if (configuration.certificatePinning) {
            certificatePinner(CertificatePins.createCertificatePinner())
          }
        }.build()
    }

    @Provides
    @Singleton
    @InternalQualifier
    fun provideAuthenticatedClient(
      @PinnedHttpQualifier client: OkHttpClient,
      authenticator: SessionRefreshAuthenticator,
      authHeaderInterceptor: SessionTokenInterceptor,
      companyIdInterceptor: CompanyIdInterceptor,
      serverTimeInterceptor: ServerTimeInterceptor,
    ): OkHttpClient {
      // Interceptors added here come after those already on the base client, in the order added:
      // token, company id, then server time.
      return client.newBuilder()
        .authenticator(authenticator)
        .addInterceptor(authHeaderInterceptor)
        .addInterceptor(companyIdInterceptor)
        .addInterceptor(serverTimeInterceptor)
        .build()
    }

    @Provides
    fun provideAuthHeaderInterceptor(
      sessionManager: Provider<SessionManager>,
    ): SessionTokenInterceptor {
      // The session manager comes through a Provider, so it is only resolved when the interceptor
      // calls get on it.
      return SessionTokenInterceptor(
        sessionManager,
        urlPredicate = AuthPathMatcher,
      )
    }

    @Provides
    fun provideCompanyIdInterceptor(
      authenticationManager: Provider<AuthenticationManager>,
    ): CompanyIdInterceptor {
      return CompanyIdInterceptor(
        authenticationManagerProvider = authenticationManager,
        urlPredicate = CompanyIdPathMatcher,
      )
    }

    @Provides
    fun provideServerTimeInterceptor(
      serverTimePublisher: ServerTimeListener,
    ): ServerTimeInterceptor = ServerTimeInterceptor(serverTimePublisher)

    private const val READ_WRITE_TIMEOUT_SECONDS = 30L
    private const val CONNECT_TIMEOUT_SECONDS = 10L
  }

  /**
   * Both matchers delegate to HttpUrl.isTrustedHost, so they accept the same URLs.
   */
  private object CompanyIdPathMatcher : (HttpUrl) -> Boolean by HttpUrl::isTrustedHost
  private object AuthPathMatcher : (HttpUrl) -> Boolean by HttpUrl::isTrustedHost
}
