/*
 * Dagger component that assembles the core SDK object graph from a configuration, an Android
 * Context and a ComponentLifecycle host. The builder null-checks the three inputs and hands them
 * to CoreComponentImpl, whose constructor stores them and then runs initialize to wire factories
 * into providers. Providers wrapped in DoubleCheck build their object once, on the first get(),
 * while the others and the helper methods build a new object per call; the AppComponent accessors
 * expose these objects.
 */
package com.dratetec.mobilesdk.core.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.api.logging.LogManager;
import com.dratetec.mobilesdk.core.api.push.PushReceiver;

import com.dratetec.mobilesdk.core.internal.apilog.ApiLogEntryFactory;
import com.dratetec.mobilesdk.core.internal.network.SharedEventSourceFactory;
import com.dratetec.mobilesdk.core.internal.network.common.authenticator.SessionRefreshAuthenticator;
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.CompanyIdInterceptor;
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.ServerErrorInterceptorFactory;
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.SessionTokenInterceptor;
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.JsonConfigParserFactory;
import com.dratetec.mobilesdk.core.internal.sdkversion.SdkInfoRegistryFactory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.InstanceFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class CoreComponent {
  
  private CoreComponent() {
  }

  /**
   * Callers get the factory here and call create with the configuration, context and host.
   */
  public static AppComponent.Factory builder() {
    return new CoreComponentBuilder();
  }

  /**
   * Holds every provider of one component instance. All provider fields are assigned in initialize
   * and stay null until it has run.
   */
  public static final class CoreComponentImpl implements AppComponent {
    private Provider<TrueMotionCoreConfiguration> configurationProvider;

    private Provider<OkHttpClient> clientProvider;

    private Provider<ComponentLifecycle> sdkHostProvider;

    private Provider<TokenRepository> retrofitBuilderProvider;

    private Provider<AuthenticationManagerImpl> loggerProvider;

    private Provider<SessionRefreshAuthenticator> authenticatorProvider;

    private Provider<SessionTokenInterceptor> headerInterceptorProvider;

    private Provider<CompanyIdInterceptor> logInterceptorProvider;

    private Provider<SharedEventSource> networkProvider;

    private Provider<ServerTimeInterceptor> retrofitProvider;

    private Provider<OkHttpClient> okHttpProvider;

    private Provider<AuthenticationManager> authManagerProvider;

    private Provider<StateHolderImpl> tokenStoreProvider;

    private Provider<MessageSource> apiLogProvider;

    private Provider<ConfigurationStore2> sdkConfigProvider;

    private Provider<ConfigurationRepository> recordStoreProvider;

    private Provider<SessionStateHolder> networkRepositoryProvider;

    private Provider<SdkInfoRegistry> sdkVersionProvider;

    private final CoreComponent.CoreComponentImpl self = this;

    /**
     * Kept alongside sdkHostProvider for the helper methods, which build host-backed objects
     * directly on each call.
     */
    private final ComponentLifecycle host;

    private final Context context;

    private final TrueMotionCoreConfiguration configuration;

    private CoreComponentImpl(TrueMotionCoreConfiguration configuration, Context context,
        ComponentLifecycle sdkHost) {
      this.host = sdkHost;
      this.context = context;
      this.configuration = configuration;
      // Must stay in the constructor: until it runs, every provider field is null and any accessor
      // that reads one would throw a NullPointerException.
      initialize(configuration, context, sdkHost);
    }

    @Override
    public SdkInfoProvider getScheduler() {
      // sdkVersionProvider is DoubleCheck-scoped, so every call returns the same SdkInfoRegistry.
      return sdkVersionProvider.get();
    }

    // Wires up the provider graph of the component.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(TrueMotionCoreConfiguration configuration, Context context,
        ComponentLifecycle sdkHost) {
      // InstanceFactory returns the same configuration object on every get().
      this.configurationProvider = InstanceFactory.create(configuration);
      ServerErrorInterceptorFactory interceptorFactory = ServerErrorInterceptorFactory.create();
      // DoubleCheck caches the first OkHttpClient built from the configuration and the
      // server-error interceptor factory; getPinnedHttpClient returns it, and it also feeds
      // OkHttpClientFactory below.
      this.clientProvider = DoubleCheck.provider(new OkHttpClientConfigFactory(configurationProvider, interceptorFactory));
      this.sdkHostProvider = InstanceFactory.create(sdkHost);
      // Not wrapped in DoubleCheck, so no TokenRepository is cached at this level; the
      // authenticator and token interceptor query it separately.
      this.retrofitBuilderProvider = new TokenRepositoryFactory(sdkHostProvider);
      AuthenticationManagerImplFactory loggerFactory = new AuthenticationManagerImplFactory(sdkHostProvider);
      this.loggerProvider = loggerFactory;
      // The raw Provider casts bridge the declared generic types to the constructor parameters,
      // which is why this method suppresses unchecked and rawtypes warnings.
      this.authenticatorProvider = new AuthenticatorFactory((Provider) retrofitBuilderProvider, (Provider) loggerFactory);
      this.headerInterceptorProvider = new TokenInterceptorFactory((Provider) retrofitBuilderProvider);
      this.logInterceptorProvider = new AuthInterceptorFactory((Provider) loggerProvider);
      // One SharedEventSource per component: the same object backs WrappedFactory below and
      // getConnectivityFlowProvider.
      this.networkProvider = DoubleCheck.provider(SharedEventSourceFactory.create());
      WrappedFactory serverTimeFactory = new WrappedFactory((Provider) networkProvider);
      this.retrofitProvider = serverTimeFactory;
      // Every provider passed here must already be assigned, because its current reference is
      // handed over now; a field set later would still be seen as null.
      this.okHttpProvider = DoubleCheck.provider(new OkHttpClientFactory(clientProvider, authenticatorProvider, headerInterceptorProvider, logInterceptorProvider, serverTimeFactory));
      // ApiLogEntryFactory fills the ViewportUtils slot, DefaultSingletonFactory supplies
      // GlobalScope and DefaultLazyFactory supplies the CryptoFactory.
      this.authManagerProvider = DoubleCheck.provider(new AuthenticationManagerFactory((Provider) loggerProvider, ApiLogEntryFactory.create(), DefaultSingletonFactory.create(), DefaultLazyFactory.create()));
      SecondaryStateFactory tokenStoreFactory = new SecondaryStateFactory(sdkHostProvider);
      this.tokenStoreProvider = tokenStoreFactory;
      // Same pattern for the MessageSource behind getSessionManager: the inner source comes from
      // the unscoped SecondaryStateFactory, and DoubleCheck keeps the first decorated result.
      this.apiLogProvider = DoubleCheck.provider(new ApiLogManagerFactory(tokenStoreFactory, ApiLogEntryFactory.create(), DefaultSingletonFactory.create()));
      JsonConfigParserFactory configParserFactory = JsonConfigParserFactory.create();
      // Scoped, so getConfigurationOverrides and ComponentFactory see the same
      // ConfigurationStore2.
      this.sdkConfigProvider = DoubleCheck.provider(new SdkConfigFactory2(configParserFactory));
      ComponentFactory recordStoreFactory = new ComponentFactory(sdkHostProvider, (Provider) sdkConfigProvider);
      this.recordStoreProvider = recordStoreFactory;
      // Caches the SessionStateHolder that getSdkConfigLoader returns.
      this.networkRepositoryProvider = DoubleCheck.provider(new ServiceFactory(recordStoreFactory, ApiLogEntryFactory.create(), DefaultSingletonFactory.create()));
      this.sdkVersionProvider = DoubleCheck.provider(SdkInfoRegistryFactory.create());
    }

    /**
     * Unlike the scoped providers, these helpers build a new host-backed object on every call, so
     * the accessors that use them never return a cached instance.
     */
    private DefaultAppInfoManager hostAppInfoManager() {
      return new DefaultAppInfoManager(host);
    }

    private SessionStateProvider sdkHostNetworkMonitorHelper() {
      return new SessionStateProvider(host);
    }

    private ComponentBackedDelegate sdkHostRepositoryHelper() {
      return new ComponentBackedDelegate(host);
    }

    private PushHandler sdkHostPushReceiverHelper() {
      return new PushHandler(host);
    }

    private DeviceRegistrar sdkHostFeatureFlagsHelper() {
      return new DeviceRegistrar(host);
    }

    @Override
    public OkHttpClient getHttpClient() {
      return okHttpProvider.get();
    }

    @Override
    public ViewportUtils getSettingsStore() {
      // A new ViewportUtils on each call, so callers never share one.
      return new ViewportUtils();
    }

    @Override
    public AppInfoManager getAppInfoManager() {
      // A new DefaultAppInfoManager and ViewportUtils on every call, passed through
      // AppInfoFactory.provideAppInfo.
      return AppInfoFactory.provideAppInfo(hostAppInfoManager(), new ViewportUtils());
    }

    @Override
    public LogManager getLogManager() {
      // Calls LogManagerFactory.decorate directly with new arguments, so each call yields a new
      // decorated LogManager.
      return LogManagerFactory.decorate(new DefaultLogManager(), new ViewportUtils());
    }

    @Override
    public ConfigurationProvider getConfigurationOverrides() {
      return sdkConfigProvider.get();
    }

    @Override
    public DeviceRegistry getFeatureFlags() {
      return DecoratedLocalStoreFactory.provideLocalStore(sdkHostFeatureFlagsHelper(), new ViewportUtils());
    }

    @Override
    public Context getContext() {
      return context;
    }

    @Override
    public AuthenticationManager getAuthenticationManager() {
      return authManagerProvider.get();
    }

    @Override
    public OkHttpClient getPinnedHttpClient() {
      // Returns the scoped client from clientProvider, not the one okHttpProvider builds on top of
      // it.
      return clientProvider.get();
    }

    @Override
    public TrueMotionCoreConfiguration getConfiguration() {
      return configuration;
    }

    @Override
    public NetworkMonitor getNetworkMonitor() {
      return sdkHostNetworkMonitorHelper();
    }

    @Override
    public ConnectivityFlowProvider getConnectivityFlowProvider() {
      return networkProvider.get();
    }

    @Override
    public MessageSource getSessionManager() {
      return apiLogProvider.get();
    }

    @Override
    public SessionStateHolder getSdkConfigLoader() {
      return networkRepositoryProvider.get();
    }

    @Override
    public SessionController getTokenStore() {
      // Builds a new ComponentBackedDelegate from the host on each call.
      return sdkHostRepositoryHelper();
    }

    @Override
    public PushReceiver getPushReceiver() {
      // The receiver and its ViewportUtils are built fresh each time and then decorated.
      return PushReceiverFactory.decorate(sdkHostPushReceiverHelper(), new ViewportUtils());
    }
  }

  public static final class CoreComponentBuilder implements AppComponent.Factory {
    private CoreComponentBuilder() {
    }

    @Override
    public AppComponent create(TrueMotionCoreConfiguration configuration, Context context,
        ComponentLifecycle sdkHost) {
      // Fails fast with a NullPointerException before any provider is wired.
      Preconditions.checkNotNull(configuration);
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(sdkHost);
      return new CoreComponentImpl(configuration, context, sdkHost);
    }
  }
}
