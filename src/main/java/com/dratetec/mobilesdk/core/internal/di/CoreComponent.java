/*
 * Wires the core SDK object graph using Dagger's runtime helpers. CoreComponent.factory() yields a
 * factory whose create() null-checks seven inputs and builds a CoreComponentImpl. That object
 * assigns every Provider field once, in dependency order, inside initialize(). Caller-supplied
 * objects are wrapped in InstanceFactory, shared singletons in DoubleCheck, and the remaining
 * providers are left unwrapped. The public getters read from this graph: some return a cached
 * provider value, others build a new wrapper per call around cached dependencies, and a few return
 * constructor arguments directly. Shared state lives in the cached providers, such as the three
 * databases, the Json codec and the merged SDK configuration.
 */
package com.dratetec.mobilesdk.core.internal.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.api.push.PushReceiver;
import com.dratetec.mobilesdk.core.internal.ConnectivityFlowProvider;
import com.dratetec.mobilesdk.core.internal.ParamsSource;
import com.dratetec.mobilesdk.core.internal.NetworkMonitor;
import com.dratetec.mobilesdk.core.internal.DefaultBackoff;
import com.dratetec.mobilesdk.core.internal.SuspendAction2;
import com.dratetec.mobilesdk.core.internal.database.CoreDatabase;
import com.dratetec.mobilesdk.core.internal.database.LogDatabase;
import com.dratetec.mobilesdk.core.internal.database.LoggedInDatabase;
import com.dratetec.mobilesdk.core.internal.di.module.UploadConfigurationFactory;
import com.dratetec.mobilesdk.core.internal.di.module.JsonCodecFactory;
import com.dratetec.mobilesdk.core.internal.di.module.Base64EncoderFactory;
import com.dratetec.mobilesdk.core.internal.di.module.ClockFactory;
import com.dratetec.mobilesdk.core.internal.di.module.ProductSourceFactory;
import com.dratetec.mobilesdk.core.internal.DefaultLazyFactory;
import com.dratetec.mobilesdk.core.internal.di.module.CompressorFactory;
import com.dratetec.mobilesdk.core.internal.di.module.LogDatabaseFactory;
import com.dratetec.mobilesdk.core.internal.di.module.LogStoreFactory;
import com.dratetec.mobilesdk.core.internal.di.module.LogRemoteServiceFactory;
import com.dratetec.mobilesdk.core.internal.di.module.SchedulerFactory;
import com.dratetec.mobilesdk.core.internal.RemoteLogConfigFactory;
import com.dratetec.mobilesdk.core.internal.SdkConfigFactory;
import com.dratetec.mobilesdk.core.internal.DeviceStateServiceFactory;
import com.dratetec.mobilesdk.core.internal.LogEntryDao;
import com.dratetec.mobilesdk.core.internal.ConfigApi;
import com.dratetec.mobilesdk.core.internal.DeviceRegistry;
import com.dratetec.mobilesdk.core.internal.RemoteLogEventFactory;
import com.dratetec.mobilesdk.core.internal.LoggerFactory;
import com.dratetec.mobilesdk.core.internal.DeviceStateStarter;
import com.dratetec.mobilesdk.core.internal.RetrofitFactory;
import com.dratetec.mobilesdk.core.internal.SessionStore;
import com.dratetec.mobilesdk.core.internal.SessionManager;
import com.dratetec.mobilesdk.core.internal.EventSinkFactory;
import com.dratetec.mobilesdk.core.internal.OkHttpClientInterceptorFactory;
import com.dratetec.mobilesdk.core.internal.Logger;
import com.dratetec.mobilesdk.core.internal.SessionFactory;
import com.dratetec.mobilesdk.core.internal.PackageInfoFactory2;
import com.dratetec.mobilesdk.core.internal.RetrofitFactory2;
import com.dratetec.mobilesdk.core.internal.CompanyIdProvider;
import com.dratetec.mobilesdk.core.internal.SdkConfigurationReader;
import com.dratetec.mobilesdk.core.internal.SdkConfigurationFactory;
import com.dratetec.mobilesdk.core.internal.RepositoryFactory;
import com.dratetec.mobilesdk.core.internal.OkHttpClientFactory3;
import com.dratetec.mobilesdk.core.internal.SessionStateHolder;
import com.dratetec.mobilesdk.core.internal.RemoteLoggerServiceFactory;
import com.dratetec.mobilesdk.core.internal.SecondaryRetrofitFactory;
import com.dratetec.mobilesdk.core.internal.ConfigurationStore;
import com.dratetec.mobilesdk.core.internal.AuthenticatedServiceFactory;
import com.dratetec.mobilesdk.core.internal.LifecycleListener;
import com.dratetec.mobilesdk.core.internal.SdkConfigurationStateFactory;
import com.dratetec.mobilesdk.core.internal.SharedPreferencesFactory;
import com.dratetec.mobilesdk.core.internal.LogUploadScheduler;
import com.dratetec.mobilesdk.core.internal.DefaultSharedPreferencesFactory;
import com.dratetec.mobilesdk.core.internal.LogUploadSchedulerFactory;
import com.dratetec.mobilesdk.core.internal.CoreConfigFactory;
import com.dratetec.mobilesdk.core.internal.StorageFactory;
import com.dratetec.mobilesdk.core.internal.Startable;
import com.dratetec.mobilesdk.core.internal.SessionController;
import com.dratetec.mobilesdk.core.internal.ServiceApiFactory;
import com.dratetec.mobilesdk.core.internal.CachePreferencesFactory;
import com.dratetec.mobilesdk.core.internal.ExternalStorageChecker;
import com.dratetec.mobilesdk.core.internal.RemoteLoggerFactory;
import com.dratetec.mobilesdk.core.internal.RetrofitFactory3;
import com.dratetec.mobilesdk.core.internal.ConfigurationProvider;
import com.dratetec.mobilesdk.sensorengine.internal.SuspendAction3;
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.MergedSdkConfiguration;
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.JsonConfigParserFactory;
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.SdkConfigurationReaderImpl;
import com.dratetec.mobilesdk.core.internal.AppInfoRepositoryFactory;
import com.dratetec.mobilesdk.core.internal.SessionServiceFactory;
import com.dratetec.mobilesdk.core.internal.TokenInterceptorFactory2;
import com.dratetec.mobilesdk.core.internal.PackageVersionSource;
import com.dratetec.mobilesdk.core.internal.CoreDatabaseFactory;
import com.dratetec.mobilesdk.core.internal.RepositoryFactory2;
import com.dratetec.mobilesdk.core.internal.SessionTokenDao;
import com.dratetec.mobilesdk.core.internal.CoreDaoFactory;
import com.dratetec.mobilesdk.core.internal.Startable2;
import com.dratetec.mobilesdk.core.internal.MessageSource;
import com.dratetec.mobilesdk.core.internal.AuthServiceFactory;
import com.dratetec.mobilesdk.core.internal.LoggedInDatabaseFactory;
import com.dratetec.mobilesdk.core.internal.SdkInfoProvider;
import com.dratetec.mobilesdk.core.internal.RepositoryFactory3;
import com.dratetec.mobilesdk.core.internal.LoggedInDaoFactory;
import com.dratetec.mobilesdk.core.internal.PushMessageReceiver;
import com.dratetec.mobilesdk.core.internal.AuthManagerFactory;
import com.dratetec.mobilesdk.core.internal.CoreDaoFactory2;
import com.dratetec.mobilesdk.core.internal.ApiLogRecorderFactory;
import com.dratetec.mobilesdk.core.internal.PackageInfoFactory;
import com.dratetec.mobilesdk.core.internal.SettingsFactory;
import com.dratetec.mobilesdk.core.internal.ApplicationInfoFactory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;
import dagger.internal.InstanceFactory;
import kotlinx.serialization.json.Json;
import androidx.work.WorkManager;

/**
 * Never instantiated, because its constructor is private; the static factory() method is the only
 * way into the graph.
 */
public final class CoreComponent {
  private CoreComponent() {
  }

  /**
   * Returns a new, stateless CoreComponentFactory on every call, so keeping one factory or
   * fetching a fresh one makes no difference to the graphs it creates.
   */
  public static SdkComponent.Factory factory() {
    return new CoreComponentFactory();
  }

  public static final class CoreComponentFactory implements SdkComponent.Factory {
    private CoreComponentFactory() {
    }

    /**
     * Each call builds an independent CoreComponentImpl with its own providers. Two calls
     * therefore yield two separate sets of singletons, databases included.
     */
    @Override
    public SdkComponent create(TrueMotionCoreConfiguration config, Context appContext,
        OkHttpClient client, OkHttpClient tokenInterceptionClient,
        ConnectivityFlowProvider connectivityFlowProvider, SdkInfoProvider sdkInfoProvider,
        ConfigurationProvider configurationProvider) {
      // Dagger's Preconditions.checkNotNull throws NullPointerException on null, so a missing
      // argument fails here, before any provider is built.
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(appContext);
      Preconditions.checkNotNull(client);
      Preconditions.checkNotNull(tokenInterceptionClient);
      Preconditions.checkNotNull(connectivityFlowProvider);
      Preconditions.checkNotNull(sdkInfoProvider);
      Preconditions.checkNotNull(configurationProvider);
      return new CoreComponentImpl(config, appContext, client, tokenInterceptionClient, connectivityFlowProvider, sdkInfoProvider, configurationProvider);
    }
  }

  /**
   * Every DoubleCheck-wrapped provider caches its first value for the lifetime of this object. For
   * example, two calls to getAuthenticationManager() return the same AuthManagerImpl, while two
   * calls to getDeviceRegistry() return two SessionStore objects that wrap one shared
   * SessionManagerImpl.
   */
  public static final class CoreComponentImpl implements SdkComponent {
    private final CoreComponentImpl coreComponentImpl = this;

    private Provider<CoroutineScope> coroutineScopeProvider;

    private Provider<TrueMotionCoreConfiguration> trueMotionConfigurationProvider;

    private Provider<OkHttpClient> tokenInterceptionClientProvider;

    private Provider<Json> jsonProvider;

    /**
     * Base Retrofit built from the configuration, the token-interception client and the Json
     * codec. The three other Retrofit providers each take this one plus a different OkHttpClient.
     */
    private Provider<Retrofit> configRetrofitProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.auth.service.AuthApi> authApiProvider;

    private Provider<OkHttpClient> derivedClientProvider;

    private Provider<Retrofit> secondaryRetrofitProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.session.service.TokenRefreshService> tokenRefreshServiceProvider;

    private Provider<Context> contextProvider;

    private Provider<CoreDatabase> coreDatabaseProvider;

    private Provider<SessionTokenDao> sessionTokenDaoProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.repository.SessionTokenRepositoryImpl> sessionTokenRepositoryProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.session.SessionManagerImpl> sessionManagerProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.database.InstallIdDao> installIdDaoProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.appinfo.AppInfoRepository> appInfoRepositoryProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.auth.AuthManagerImpl> authManagerProvider;

    private Provider<PushMessageReceiver> pushMessageReceiverProvider;

    private Provider<LoggedInDatabase> loggedInDatabaseProvider;

    private Provider<ConfigurationStore> configurationStoreProvider;

    private Provider<OkHttpClient> clientProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<ConfigApi> configApiProvider;

    private Provider<PackageInfo> packageInfoProvider;

    private Provider<PackageVersionSource> packageVersionSourceProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.repository.SdkConfigRepositoryImpl> sdkConfigRepositoryProvider;

    private Provider<ParamsSource> paramsSourceProvider;

    private Provider<ConfigurationProvider> configurationProviderProvider;

    /**
     * Single shared configuration state, read by the configuration reader, the config observer,
     * the API-key interceptor, the remote log sink and getSyncScheduler().
     */
    private Provider<MergedSdkConfiguration> mergedSdkConfigurationProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.devicestate.service.DeviceStateService> deviceStateServiceProvider;

    private Provider<SdkInfoProvider> sdkInfoProviderProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.logging.logger.remote.LogModelFactory> logModelFactoryProvider;

    private Provider<LogDatabase> logDatabaseProvider;

    private Provider<LogEntryDao> logEntryDaoProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.repository.LogRepositoryImpl> logRepositoryProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.network.common.interceptor.ApiKeyInterceptor> apiKeyInterceptorProvider;

    private Provider<OkHttpClient> interceptingClientProvider;

    private Provider<Retrofit> loggingRetrofitProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploadApi> logUploadApiProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploader> logUploadServiceProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.logging.logger.remote.LogUploader> logUploaderProvider;

    private Provider<WorkManager> workSchedulerProvider;

    private Provider<LogUploadScheduler> logUploadSchedulerProvider;

    private Provider<LifecycleListener> lifecycleListenerProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.logging.logger.remote.RemoteLogSinkImpl> remoteLogSinkProvider;

    private Provider<com.dratetec.mobilesdk.core.internal.sdkconfiguration.RemoteConfigUpdateScheduler> remoteConfigUpdateCheckerProvider;

    private Provider<SuspendAction2> suspendAction2Provider;

    private Provider<NetworkMonitor> networkMonitorProvider;

    /**
     * Kept outside the provider graph because several helper methods and getters build objects
     * from the context directly rather than through contextProvider.
     */
    private final Context appContext;

    private final ConnectivityFlowProvider connectivityFlowProvider;

    private final SdkInfoProvider sdkInfoProvider;

    /**
     * Assigns the three retained fields and then builds the graph; initialize() reads only its own
     * parameters, never these fields, so the order of these steps does not affect it.
     */
    private CoreComponentImpl(TrueMotionCoreConfiguration config, Context appContextParam,
        OkHttpClient clientParam, OkHttpClient tokenInterceptionClientParam,
        ConnectivityFlowProvider connectivityFlowProviderParam,
        SdkInfoProvider sdkInfoProviderParam,
        ConfigurationProvider configurationProviderParam) {

      this.appContext = appContextParam;
      this.connectivityFlowProvider = connectivityFlowProviderParam;
      this.sdkInfoProvider = sdkInfoProviderParam;
      initialize(config, appContextParam, clientParam, tokenInterceptionClientParam, connectivityFlowProviderParam, sdkInfoProviderParam, configurationProviderParam);

    }

    @Override
    public SdkInfoProvider getSdkVersions() {
      return sdkInfoProvider;
    }

    // Builds the provider graph; each provider is created after the providers it depends on.
    @SuppressWarnings("unchecked")
    private void initialize(final TrueMotionCoreConfiguration config,
        final Context appContextParam, final OkHttpClient clientParam,
        final OkHttpClient tokenInterceptionClientParam,
        final ConnectivityFlowProvider connectivityFlowProviderParam,
        final SdkInfoProvider sdkInfoProviderParam,
        final ConfigurationProvider configurationProviderParam) {
      // Not wrapped in DoubleCheck, so this line adds no caching. It is handed to the auth
      // manager, the merged configuration and the remote log sink.
      this.coroutineScopeProvider = new EventSinkFactory(ProductSourceFactory.create());
      // InstanceFactory returns the wrapped object on every get(), so each caller-supplied
      // argument enters the graph unchanged.
      this.trueMotionConfigurationProvider = InstanceFactory.create(config);
      this.tokenInterceptionClientProvider = InstanceFactory.create(tokenInterceptionClientParam);
      // One cached Json codec is shared by the base Retrofit, the push message receiver and the
      // log repository.
      this.jsonProvider = DoubleCheck.provider(JsonCodecFactory.create());
      // Each factory stores the provider reference it receives at construction. Moving this
      // assignment below a line that passes configRetrofitProvider would hand that factory a field
      // that is still null.
      this.configRetrofitProvider = DoubleCheck.provider(new RetrofitFactory3(trueMotionConfigurationProvider, tokenInterceptionClientProvider, jsonProvider));
      this.authApiProvider = DoubleCheck.provider(new AuthServiceFactory(configRetrofitProvider));
      // A second client derived from the token-interception client; it feeds only the Retrofit
      // behind the token refresh service.
      this.derivedClientProvider = DoubleCheck.provider(new OkHttpClientFactory3(tokenInterceptionClientProvider));
      this.secondaryRetrofitProvider = DoubleCheck.provider(new SecondaryRetrofitFactory(derivedClientProvider, configRetrofitProvider));
      this.tokenRefreshServiceProvider = new SessionServiceFactory(secondaryRetrofitProvider);
      this.contextProvider = InstanceFactory.create(appContextParam);
      // One cached core database backs both the session-token DAO and the install-id DAO, and
      // getServerSyncer() receives the same instance.
      this.coreDatabaseProvider = DoubleCheck.provider(new CoreDatabaseFactory(contextProvider));
      this.sessionTokenDaoProvider = new CoreDaoFactory2(coreDatabaseProvider);
      this.sessionTokenRepositoryProvider = new RepositoryFactory3(ProductSourceFactory.create(), sessionTokenDaoProvider);
      this.sessionManagerProvider = DoubleCheck.provider(new SessionFactory(ProductSourceFactory.create(), tokenRefreshServiceProvider, (Provider) sessionTokenRepositoryProvider));
      this.installIdDaoProvider = new CoreDaoFactory(coreDatabaseProvider);
      this.appInfoRepositoryProvider = DoubleCheck.provider(new AppInfoRepositoryFactory(ProductSourceFactory.create(), installIdDaoProvider));
      // Combines the auth API built on the base Retrofit with the session manager and the app info
      // repository. Because it is cached, getAuthenticationManager(), the device state reporter,
      // getLogManager() and the config update provider all share one instance.
      this.authManagerProvider = DoubleCheck.provider(new AuthManagerFactory(ProductSourceFactory.create(), coroutineScopeProvider, trueMotionConfigurationProvider, authApiProvider, (Provider) sessionManagerProvider, (Provider) appInfoRepositoryProvider));
      this.pushMessageReceiverProvider = DoubleCheck.provider(new ApiLogRecorderFactory(jsonProvider));
      // Second cached database; the configuration store DAO and getLogManager() both use this same
      // instance.
      this.loggedInDatabaseProvider = DoubleCheck.provider(new LoggedInDatabaseFactory(contextProvider));
      this.configurationStoreProvider = new LoggedInDaoFactory(loggedInDatabaseProvider);
      this.clientProvider = InstanceFactory.create(clientParam);
      // Retrofit built on the caller's plain client rather than the token-interception one. Both
      // the config API and the device state service use it.
      this.retrofitProvider = DoubleCheck.provider(new RetrofitFactory(clientProvider, configRetrofitProvider));
      this.configApiProvider = new ServiceApiFactory(retrofitProvider);
      this.packageInfoProvider = new PackageInfoFactory(contextProvider);
      this.packageVersionSourceProvider = new PackageInfoFactory2(packageInfoProvider);
      // Reads from the logged-in database store, the config API, the app's package version and a
      // JSON parser. It is uncached and reached only through the merged configuration provider.
      this.sdkConfigRepositoryProvider = new RepositoryFactory2(configurationStoreProvider, configApiProvider, packageVersionSourceProvider, JsonConfigParserFactory.create());
      this.paramsSourceProvider = DoubleCheck.provider(new CoreConfigFactory(trueMotionConfigurationProvider, DefaultLazyFactory.create(), Base64EncoderFactory.create(), ProductSourceFactory.create()));
      this.configurationProviderProvider = InstanceFactory.create(configurationProviderParam);
      // Must follow the repository, params and configuration-provider lines it consumes. It must
      // also precede the API-key interceptor and remote log sink lines that consume it.
      this.mergedSdkConfigurationProvider = DoubleCheck.provider(new SdkConfigurationStateFactory((Provider) sdkConfigRepositoryProvider, paramsSourceProvider, configurationProviderProvider, coroutineScopeProvider));
      this.sharedPreferencesProvider = new DefaultSharedPreferencesFactory(contextProvider);
      // Cached device state service on the plain-client Retrofit; each device state reporter
      // receives this same instance.
      this.deviceStateServiceProvider = DoubleCheck.provider(new DeviceStateServiceFactory(retrofitProvider));
      this.sdkInfoProviderProvider = InstanceFactory.create(sdkInfoProviderParam);
      // Uncached log model source combining the configuration, session tokens, app info and SDK
      // info; only the remote log sink receives it.
      this.logModelFactoryProvider = new RemoteLogConfigFactory(trueMotionConfigurationProvider, (Provider) sessionTokenRepositoryProvider, (Provider) appInfoRepositoryProvider, sdkInfoProviderProvider);
      // Third, separate cached database holding log entries, reached through the log entry DAO and
      // the log repository.
      this.logDatabaseProvider = DoubleCheck.provider(new LogDatabaseFactory(contextProvider));
      this.logEntryDaoProvider = new LogStoreFactory(logDatabaseProvider);
      this.logRepositoryProvider = new RepositoryFactory(ProductSourceFactory.create(), logEntryDaoProvider, jsonProvider);
      // The API-key interceptor reads the merged configuration. As a result, the intercepting
      // client and the log upload Retrofit built on it depend on the whole configuration chain
      // above.
      this.apiKeyInterceptorProvider = new TokenInterceptorFactory2((Provider) mergedSdkConfigurationProvider);
      this.interceptingClientProvider = DoubleCheck.provider(new OkHttpClientInterceptorFactory(tokenInterceptionClientProvider, apiKeyInterceptorProvider));
      this.loggingRetrofitProvider = DoubleCheck.provider(new RetrofitFactory2(interceptingClientProvider, configRetrofitProvider));
      this.logUploadApiProvider = DoubleCheck.provider(new LogRemoteServiceFactory(loggingRetrofitProvider));
      // Upload service that combines the log upload API with session tokens, app info, a Base64
      // encoder and a compressor.
      this.logUploadServiceProvider = new RemoteLoggerServiceFactory(ProductSourceFactory.create(), logUploadApiProvider, (Provider) sessionTokenRepositoryProvider, (Provider) appInfoRepositoryProvider, Base64EncoderFactory.create(), CompressorFactory.create());
      // Cached log uploader drawing from the log repository and the upload service.
      // getLogUploader() returns this instance, and the remote log sink receives the same
      // provider.
      this.logUploaderProvider = DoubleCheck.provider(new RemoteLoggerFactory((Provider) logRepositoryProvider, UploadConfigurationFactory.create(), logUploadServiceProvider, ClockFactory.create()));
      // Provider typed as WorkManager and built from the context. It drives both the log upload
      // scheduler and the config update provider below.
      this.workSchedulerProvider = new SettingsFactory(contextProvider);
      this.logUploadSchedulerProvider = new LogUploadSchedulerFactory(workSchedulerProvider);
      // Cached listener wrapping the log upload scheduler. getLogScheduler() returns it, and the
      // remote log sink receives the same provider.
      this.lifecycleListenerProvider = DoubleCheck.provider(new SchedulerFactory(logUploadSchedulerProvider));
      // Last major consumer: it needs the log model, repository, uploader, listener, upload
      // configuration, dispatchers, coroutine scope and merged configuration, so it comes after
      // all of them.
      this.remoteLogSinkProvider = DoubleCheck.provider(new RemoteLogEventFactory((Provider) logModelFactoryProvider, (Provider) logRepositoryProvider, (Provider) logUploaderProvider, lifecycleListenerProvider, UploadConfigurationFactory.create(), ProductSourceFactory.create(), coroutineScopeProvider, (Provider) mergedSdkConfigurationProvider));
      // Left unwrapped here; only the DoubleCheck on the next line caches it, so a direct get() on
      // this field would not return that cached instance.
      this.remoteConfigUpdateCheckerProvider = new SdkConfigFactory((Provider) authManagerProvider, workSchedulerProvider);
      // Wraps the provider above so getConfigRepository() returns one cached object for the
      // component's lifetime.
      this.suspendAction2Provider = DoubleCheck.provider((Provider) remoteConfigUpdateCheckerProvider);
      // Cached network monitor built from the context and returned by getClockProvider().
      this.networkMonitorProvider = DoubleCheck.provider(new LoggerFactory(contextProvider));
    }

    /**
     * Builds a new updater, and with it a new reporter, on each call, so getServiceCoordinator()
     * returns a distinct object every time.
     */
    private com.dratetec.mobilesdk.core.internal.devicestate.DeviceStateUpdater deviceStateController() {
      return new com.dratetec.mobilesdk.core.internal.devicestate.DeviceStateUpdater(deviceStateReporter());
    }

    /**
     * New reader per call, each wrapping the one cached merged configuration, so every reader sees
     * the same configuration object.
     */
    private SdkConfigurationReaderImpl sdkConfigurationReader() {
      return new SdkConfigurationReaderImpl(mergedSdkConfigurationProvider.get());
    }

    /**
     * Looks up ApplicationInfo from the context on each call instead of caching it.
     */
    private ExternalStorageChecker externalStorageChecker() {
      return new ExternalStorageChecker(ApplicationInfoFactory.provideApplicationInfo(appContext));
    }

    /**
     * New store per call around the single cached session manager.
     */
    private SessionStore sessionStore() {
      return new SessionStore(sessionManagerProvider.get());
    }

    private SharedPreferences cachePreferences() {
      return CachePreferencesFactory.newInstance(appContext);
    }

    private ApplicationInfo applicationInfo() {
      return ApplicationInfoFactory.provideApplicationInfo(appContext);
    }

    private SharedPreferences sharedPreferences() {
      return SharedPreferencesFactory.newInstance(appContext);
    }

    /**
     * New provider per call, built from a fresh ApplicationInfo lookup.
     */
    private CompanyIdProvider companyIdProvider() {
      return new CompanyIdProvider(ApplicationInfoFactory.provideApplicationInfo(appContext));
    }

    /**
     * Pairs the cached service, auth manager and app info repository with a fresh DefaultBackoff.
     * Backoff state therefore starts over for each reporter rather than being shared across calls.
     */
    private com.dratetec.mobilesdk.core.internal.devicestate.DeviceStateReporter deviceStateReporter() {
      return new com.dratetec.mobilesdk.core.internal.devicestate.DeviceStateReporter(deviceStateServiceProvider.get(), authManagerProvider.get(), appInfoRepositoryProvider.get(), appContext, new DefaultBackoff());
    }

    @Override
    public SessionManager getSessionManager() {
      return sessionManagerProvider.get();
    }

    @Override
    public SdkConfigurationReader getSdkConfigurationReader() {
      return sdkConfigurationReader();
    }

    @Override
    public com.dratetec.mobilesdk.core.internal.Runnable getConfigObserver() {
      // Wraps the cached merged configuration in a new object on each call.
      return SdkConfigurationFactory.newInstance(mergedSdkConfigurationProvider.get());
    }

    @Override
    public AppInfoManager getAppInfoManager() {
      // Returns the cached AppInfoRepository typed as AppInfoManager, the same object the auth
      // manager, log model and log upload service receive.
      return appInfoRepositoryProvider.get();
    }

    @Override
    public DeviceRegistry getDeviceRegistry() {
      return sessionStore();
    }

    @Override
    public AuthenticationManager getAuthenticationManager() {
      return authManagerProvider.get();
    }

    @Override
    public Logger getRemoteLogSink() {
      return remoteLogSinkProvider.get();
    }

    @Override
    public SuspendAction3 getServerSyncer() {
      // Builds a new object per call. It receives the shared-preferences provider itself rather
      // than a value, plus two preference instances and a company id provider made on the spot. It
      // also gets the cached core database and the dispatchers from ProductSourceFactory, cast to
      // the expected type.
      return StorageFactory.newInstance(CachePreferencesFactory.newInstance(appContext), sharedPreferencesProvider, SharedPreferencesFactory.newInstance(appContext), companyIdProvider(), coreDatabaseProvider.get(), (unnamed.CoroutineDispatchers) ProductSourceFactory.provideProductSource());
    }

    @Override
    public SessionController getLogUploader() {
      return logUploaderProvider.get();
    }

    @Override
    public ConnectivityFlowProvider getServerSync() {
      // Hands back the constructor argument unchanged; no provider wraps it.
      return connectivityFlowProvider;
    }

    @Override
    public Startable getDiagnosticsReporter() {
      // New ExternalStorageChecker per call, built from a fresh ApplicationInfo lookup.
      return externalStorageChecker();
    }

    @Override
    public SuspendAction2 getConfigRepository() {
      return suspendAction2Provider.get();
    }

    @Override
    public MessageSource getPreferenceStore() {
      // Same cached object that getPushReceiver() returns, exposed through a different interface.
      return pushMessageReceiverProvider.get();
    }

    @Override
    public SessionStateHolder getSyncScheduler() {
      // Returns the shared merged configuration typed as SessionStateHolder.
      return mergedSdkConfigurationProvider.get();
    }

    @Override
    public NetworkMonitor getClockProvider() {
      return networkMonitorProvider.get();
    }

    @Override
    public Startable2 getLogManager() {
      // New object per call, built from the cached auth manager, the cached logged-in database and
      // the dispatchers cast from ProductSourceFactory.
      return AuthenticatedServiceFactory.newInstance(authManagerProvider.get(), loggedInDatabaseProvider.get(), (unnamed.CoroutineDispatchers) ProductSourceFactory.provideProductSource());
    }

    @Override
    public DeviceStateStarter getServiceCoordinator() {
      return deviceStateController();
    }

    @Override
    public PushReceiver getPushReceiver() {
      return pushMessageReceiverProvider.get();
    }

    @Override
    public LifecycleListener getLogScheduler() {
      return lifecycleListenerProvider.get();
    }
  }
}
