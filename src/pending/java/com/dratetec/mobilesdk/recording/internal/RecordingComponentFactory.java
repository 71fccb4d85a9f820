/*
 * Builds the recording module's object graph in two styles. initialize stores a chain of
 * factory-class providers, some wrapped in LazyProvider.create, and calls no get() on any of them.
 * The public getters either call get() on those fields or build objects on the spot through
 * private helpers, which call the factories' static methods with the stored core, common and
 * holder. The helpers make new objects on every call, so getters such as getTripController,
 * getRecordingLifecycleManager and getTripStorageController return fresh graphs each time. Those
 * graphs rest on the engine, databases, repositories and alarm service held by the provider
 * fields.
 */
package com.dratetec.mobilesdk.recording.internal;

import android.app.AlarmManager;
import android.content.Context;

import com.dratetec.mobilesdk.common.api.TrueMotionCommon;
import com.dratetec.mobilesdk.common.api.profile.ProfileManager;
import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.AppStateMonitor;
import com.dratetec.mobilesdk.core.internal.CoreConfigRepository;
import com.dratetec.mobilesdk.core.internal.DatabaseCleaner;
import com.dratetec.mobilesdk.core.internal.EventReporter;
import com.dratetec.mobilesdk.core.internal.LifecycleMonitor;
import com.dratetec.mobilesdk.core.internal.SdkInfoProvider;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder;
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration;
import com.dratetec.mobilesdk.recording.api.device.RecordingDeviceManager;
import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector;
import com.dratetec.mobilesdk.recording.api.hardbrake.HardBrakeDetector;
import com.dratetec.mobilesdk.recording.api.manager.RecordingManager;
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager;
import com.dratetec.mobilesdk.recording.api.playback.PlaybackManager;
import com.dratetec.mobilesdk.recording.api.recordingstate.RecordingStateRefresher;
import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler;
import com.dratetec.mobilesdk.recording.internal.database.AlarmManagerDatabase;
import com.dratetec.mobilesdk.recording.internal.database.RecordingDatabase;
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController;
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask;
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineDiagnostics;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineStatus;
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver;
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController;
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripEventSource;
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import unnamed.CoroutineScope;
import unnamed.CoroutineScopes;
import unnamed.DispatcherHolder;
import unnamed.InstanceFactory;
import unnamed.Json;
import unnamed.LazyProvider;
import unnamed.Preconditions;
import unnamed.RequestBuilder;
import unnamed.SchedulerHolder;
import unnamed.SerializationSource;
import unnamed.SessionConfig;
import unnamed.SessionInputs;
import unnamed.SetBuilders;
import unnamed.SharedInitializer;
import unnamed.TimeSources;
import unnamed.WorkScheduler;

/**
 * Creates the {@link RecordingComponent} implementation and wires its providers.
 */
public final class RecordingComponentFactory {
  /**
   * The class is never instantiated; components come only from createBuilder().
   */
  private RecordingComponentFactory() {
  }

  /**
   * Each call returns a new builder, and since the builder has no fields, any builder behaves like
   * any other.
   */
  public static RecordingComponent.Factory createBuilder() {
    return new RecordingComponentBuilder();
  }

  public static final class RecordingComponentBuilder implements RecordingComponent.Factory {
    private RecordingComponentBuilder() {
    }

    /**
     * Each call makes a separate component with its own provider fields. The seven arguments are
     * checked first and then stored or wrapped as providers.
     */
    @Override
    public final RecordingComponent create(TrueMotionCore core, TrueMotionCommon common,
                                           TrueMotionRecordingConfiguration configuration,
                                           TrueMotionCoreHolder coreSource, SessionConfig sessionConfig,
                                           SharedInitializer initializer, SessionInputs inputs) {
      // Every argument passes checkNotNull before the component is constructed, so whatever that
      // check does happens while no component exists yet.
      Preconditions.checkNotNull(core);
      Preconditions.checkNotNull(common);
      Preconditions.checkNotNull(configuration);
      Preconditions.checkNotNull(coreSource);
      Preconditions.checkNotNull(sessionConfig);
      Preconditions.checkNotNull(initializer);
      Preconditions.checkNotNull(inputs);
      return new RecordingComponentImpl(core, common, configuration, coreSource, sessionConfig,
          initializer, inputs);
    }
  }

  /**
   * Getters that return a field's get() reuse the provider graph. Getters that go through create*
   * helpers build new objects per call and reach shared state only through the provider fields
   * those helpers read.
   */
  public static final class RecordingComponentImpl implements RecordingComponent {
    private final RecordingComponentImpl recordingComponentImpl = this;

    /**
     * The helpers read this field directly. The wrapper factories receive the same holder through
     * trueMotionCoreHolderProvider.
     */
    private final TrueMotionCoreHolder trueMotionCoreHolder;

    /**
     * The helpers use this core to obtain the authentication manager by calling
     * AuthenticationManagerFactory.provideAuthentication, a second path beside
     * provideAuthenticationProvider.
     */
    private final TrueMotionCore trueMotionCore;

    /**
     * The profile-manager lookups read this object, which supplies the profile listener's profile
     * manager.
     */
    private final TrueMotionCommon trueMotionCommon;

    private Provider<TrueMotionCore> trueMotionCoreProvider;

    private Provider<AuthenticationManager> provideAuthenticationProvider;

    private Provider<TrueMotionCoreHolder> trueMotionCoreHolderProvider;

    private Provider<TrueMotionCoreConfiguration> provideConfigurationProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Json> provideJsonSerializationProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<TokenStore> provideTokenStoreProvider;

    private Provider<Context> provideContextProvider;

    private Provider<RecordingDatabase> provideRecordingDatabaseProvider;

    private Provider<RecordingDatabaseDao> provideRecordingDatabaseDaoProvider;

    /**
     * Plain factory, not wrapped in LazyProvider, and provideSessionTokenProvider is its only
     * reader. The helpers build their own TripStorage instead of using this provider.
     */
    private Provider<TripStorage> tripStorageProvider;

    /**
     * ResultFactory derives the session token from trip storage. The token provider is then cast
     * to a raw Provider both for the controller factory and for the public scheduler factory.
     */
    private Provider<SessionToken> provideSessionTokenProvider;

    private Provider<TokenService> tokenServiceProvider;

    private Provider<TripRepository> provideTripRepositoryProvider;

    private Provider<CoreConfigRepository> coreConfigRepositoryProvider;

    private Provider<MobileData> provideRecordingCoreProvider;

    private Provider<AppInfoManager> provideAppInfoManagerProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<SdkInfoProvider> sdkInfoProvider;

    private Provider<RecordingCache> recordingCacheProvider;

    private Provider<LocationListener> locationListenerProvider;

    private Provider<UploadService> uploadServiceProvider;

    private Provider<TrueMotionRecordingConfiguration> provideRecordingConfigurationProvider;

    private Provider<SensorEngineConfiguration> configurationProvider;

    /**
     * The single engine source: every engine-facing factory and helper reaches the engine through
     * this field.
     */
    private Provider<SensorEngine> sensorEngineProvider;

    /**
     * Each base provider over the engine has a partner like this one that pairs it with the core
     * holder. The same pairing repeats for the state observer, diagnostic listener, engine
     * controller, engine task, playback controller and toggle controller.
     */
    private Provider<SensorEngine> sensorEngineWrapperProvider;

    private Provider<SharedInitializer> initializerProvider;

    private Provider<SessionInputs> inputsProvider;

    private Provider<SessionStateFactory> sessionStateFactoryProvider;

    private Provider<StateObserver> stateObserverProvider;

    private Provider<StateObserver> sessionStateProvider;

    private Provider<ExternalDiagnosticListener> sensorEventCollectorProvider;

    private Provider<ExternalDiagnosticListener> eventCollectorProvider;

    private Provider<RequestBuilder> requestBuilderProvider;

    private Provider<SerializationSource> serializationSourceProvider;

    private Provider<SdkConfigHolder> sdkConfigHolderProvider;

    private Provider<CoroutineScope> coroutineScopeProvider;

    private Provider<RecordingSessionController> recordingSessionControllerProvider;

    private Provider<SessionTransport> sessionTransportProvider;

    private Provider<EngineController> engineControllerProvider;

    private Provider<EngineController> sensorCommandDispatcherProvider;

    private Provider<RecordingStateController> recordingStateControllerProvider;

    private Provider<RecordingEnabledStore> recordingEnabledStoreProvider;

    /**
     * RecordingControllerFactory fills it from the session token, state controller, enabled store,
     * engine controller, core config, time source and dispatchers. recordingManagerProvider is its
     * only reader.
     */
    private Provider<RecordingSchedulerImpl> recordingSchedulerImplProvider;

    private Provider<RecordingManager> recordingManagerProvider;

    private Provider<RecordingScheduler> recordingSchedulerProvider;

    private Provider<RecordingDeviceDao> recordingDeviceDaoProvider;

    private Provider<ApiServiceFactory> apiServiceFactoryProvider;

    private Provider<RecordingSession> recordingSessionProvider;

    private Provider<RecordingDeviceStore> recordingDeviceStoreProvider;

    private Provider<RecordingDeviceManager> recordingDeviceManagerProvider;

    private Provider<EngineTask> sensorThrottleProvider;

    private Provider<EngineTask> sensorDataRouterProvider;

    private Provider<RecordingPermissionsManagerImpl> locationDataStoreProvider;

    private Provider<RecordingPermissionsManager> recordingPermissionsManagerProvider;

    private Provider<DrivingDetectorSource> drivingDetectorBridgeProvider;

    private Provider<DrivingDetector> drivingDetectorProvider;

    private Provider<UriPlaybackController> uriPlaybackControllerProvider;

    private Provider<UriPlaybackController> uriPlaybackControllerWrapperProvider;

    private Provider<LoggingPlaybackStatus> loggingPlaybackStatusProvider;

    private Provider<PlaybackManager> playbackManagerProvider;

    private Provider<SettingsManager> settingsManagerProvider;

    private Provider<RecordingStateRefresher> recordingStateRefresherProvider;

    private Provider<ToggleController> sensorToggleControllerProvider;

    private Provider<ToggleController> appStateToggleProvider;

    private Provider<NetworkMonitor> networkStatusBridgeProvider;

    private Provider<HardBrakeDetector> hardBrakeDetectorProvider;

    private Provider<FusionSource> fusionEventBridgeProvider;

    private Provider<SessionProvider> tripLifecycleTrackerProvider;

    private Provider<AlarmManagerDatabase> alarmDatabaseProvider;

    private Provider<RecordingDatabaseHelper> recordingDatabaseHelperProvider;

    private Provider<ContextHelper> provideContextHelperProvider;

    private Provider<AlarmManager> provideAlarmManagerProvider;

    private Provider<BootReceiverManager> bootReceiverManagerProvider;

    private Provider<AlarmService> alarmServiceProvider;

    /**
     * The three fields are assigned before initialize. initialize only creates factory objects and
     * calls no get(), so constructing the component builds none of the graph's objects.
     */
    private RecordingComponentImpl(TrueMotionCore core, TrueMotionCommon common,
        TrueMotionRecordingConfiguration configuration, TrueMotionCoreHolder coreSource,
        SessionConfig sessionConfig, SharedInitializer initializer, SessionInputs inputs) {
      this.trueMotionCoreHolder = coreSource;
      this.trueMotionCore = core;
      this.trueMotionCommon = common;
      initialize(core, common, configuration, coreSource, sessionConfig, initializer, inputs);

    }

    // Wires the providers in dependency order.
    @SuppressWarnings("unchecked")
    private void initialize(final TrueMotionCore core, final TrueMotionCommon common,
        final TrueMotionRecordingConfiguration configuration,
        final TrueMotionCoreHolder coreSource, final SessionConfig sessionConfig,
        final SharedInitializer initializer, final SessionInputs inputs) {
      // InstanceFactory wraps the core and later the holder, configuration, initializer and
      // inputs, so the factories can take them as providers.
      this.trueMotionCoreProvider = InstanceFactory.create(core);
      this.provideAuthenticationProvider = new AuthenticationManagerFactory(trueMotionCoreProvider);
      this.trueMotionCoreHolderProvider = InstanceFactory.create(coreSource);
      // Configuration and context come from the holder through factory providers rather than
      // through the stored field.
      this.provideConfigurationProvider = new ConfigurationFactory(trueMotionCoreHolderProvider);
      this.provideOkHttpClientProvider = new OkHttpClientFactory(trueMotionCoreProvider);
      // This and later providers, such as Retrofit, the databases, the engine and the public
      // managers, are wrapped in LazyProvider.create. The remaining ones are plain factory
      // objects.
      this.provideJsonSerializationProvider = LazyProvider.create(ModuleFactory.create());
      // Retrofit is assembled from the configuration, OkHttp client and Json providers. The token
      // store, token service and API service factory all take it.
      this.provideRetrofitProvider = LazyProvider.create(new RetrofitClientFactory(provideConfigurationProvider, provideOkHttpClientProvider, provideJsonSerializationProvider));
      this.provideTokenStoreProvider = LazyProvider.create(new TokenStoreFactory(provideRetrofitProvider));
      this.provideContextProvider = new ContextFactory(trueMotionCoreHolderProvider);
      // This recording database feeds the DAO factories and getRecordingDatabaseCleaner. The
      // separate alarm database set up near the end feeds the alarm helpers and
      // getAlarmDatabaseCleaner.
      this.provideRecordingDatabaseProvider = LazyProvider.create(new RecordingDatabaseFactory(provideContextProvider));
      this.provideRecordingDatabaseDaoProvider = new ScheduledPauseDaoFactory(provideRecordingDatabaseProvider);
      // Trip storage receives the auth manager, the token store, the recording DAO and the shared
      // dispatcher holder instance.
      this.tripStorageProvider = new TripStorageFactory(provideAuthenticationProvider, provideTokenStoreProvider, provideRecordingDatabaseDaoProvider, DispatcherHolder.instance());
      this.provideSessionTokenProvider = new ResultFactory(tripStorageProvider);
      this.tokenServiceProvider = LazyProvider.create(new TokenServiceFactory(provideRetrofitProvider));
      // The trip repository is read by the state controller, the settings manager, the trip
      // uploader and the lifecycle manager.
      this.provideTripRepositoryProvider = LazyProvider.create(new TripRepositoryFactory(provideAuthenticationProvider, tokenServiceProvider, DispatcherHolder.instance()));
      this.coreConfigRepositoryProvider = new CoreConfigRepositoryFactory(trueMotionCoreHolderProvider);
      // The recording core is derived from the core config repository and is read by the engine
      // configuration, the session transport and the trip controller.
      this.provideRecordingCoreProvider = LazyProvider.create(new RecordingCoreFactory(coreConfigRepositoryProvider));
      this.provideAppInfoManagerProvider = new AppInfoManagerFactory(trueMotionCoreProvider);
      this.sessionManagerProvider = new SessionManagerFactory(provideAuthenticationProvider, provideAppInfoManagerProvider);
      this.sdkInfoProvider = new CoreHandlerFactory(trueMotionCoreHolderProvider);
      this.recordingCacheProvider = new CaptureStateFactory(sdkInfoProvider);
      this.locationListenerProvider = new LocationListenerFactory(coreConfigRepositoryProvider);
      // The upload service gathers the context, HTTP client, session manager, request and policy
      // factories, recording cache and location listener. It is the first input of the engine
      // factory.
      this.uploadServiceProvider = new UploadServiceFactory(provideContextProvider, provideOkHttpClientProvider, (Provider) sessionManagerProvider, UploadRequestFactory.create(), UploadPolicyFactory.create(), (Provider) recordingCacheProvider, (Provider) locationListenerProvider);
      this.provideRecordingConfigurationProvider = InstanceFactory.create(configuration);
      this.configurationProvider = new SensorEngineConfigurationFactory(provideConfigurationProvider, provideRecordingConfigurationProvider, provideRecordingCoreProvider);
      // The engine is built from the upload service and the engine configuration, which combines
      // core configuration, recording configuration and recording core.
      this.sensorEngineProvider = LazyProvider.create(new SensorEngineFactory(uploadServiceProvider, configurationProvider));
      this.sensorEngineWrapperProvider = new SensorEngineCombineFactory(sensorEngineProvider, trueMotionCoreHolderProvider);
      this.initializerProvider = InstanceFactory.create(initializer);
      this.inputsProvider = InstanceFactory.create(inputs);
      // The session state factory takes the wrapped engine and the two builder-supplied inputs.
      this.sessionStateFactoryProvider = new SessionStateFactoryProvider(sensorEngineWrapperProvider, initializerProvider, inputsProvider);
      this.stateObserverProvider = new SensorStateFactory(sensorEngineProvider);
      this.sessionStateProvider = new SensorStateCombineFactory(stateObserverProvider, trueMotionCoreHolderProvider);
      this.sensorEventCollectorProvider = new ExternalDiagnosticListenerFactory(sensorEngineProvider);
      this.eventCollectorProvider = new ExternalDiagnosticListenerWrapperFactory(sensorEventCollectorProvider, trueMotionCoreHolderProvider);
      this.requestBuilderProvider = new SettingsFactory(initializerProvider);
      this.serializationSourceProvider = new TransportFactory(initializerProvider);
      this.sdkConfigHolderProvider = new SdkConfigHolderFactory(coreConfigRepositoryProvider);
      // The scope provider is created over the dispatcher holder and handed only to the session
      // controller factory.
      this.coroutineScopeProvider = CoroutineScopes.create(DispatcherHolder.instance());
      // Ten providers feed the session controller: the wrapped engine, the wrapped state and event
      // sources, the recording configuration, the initializer with its settings and transport, the
      // inputs, the SDK config holder and the scope.
      this.recordingSessionControllerProvider = new SensorSessionFactory(sensorEngineWrapperProvider, sessionStateProvider, eventCollectorProvider, provideRecordingConfigurationProvider, initializerProvider, requestBuilderProvider, serializationSourceProvider, inputsProvider, sdkConfigHolderProvider, coroutineScopeProvider);
      // The session transport combines the recording core, the session state factory and the
      // session controller providers.
      this.sessionTransportProvider = LazyProvider.create(new SessionTransportFactory(provideRecordingCoreProvider, sessionStateFactoryProvider, recordingSessionControllerProvider));
      this.engineControllerProvider = new EngineControllerFactory(sensorEngineProvider);
      this.sensorCommandDispatcherProvider = new EngineControllerWrapperFactory(engineControllerProvider, trueMotionCoreHolderProvider);
      // The state controller is built from authentication, the trip repository, the session
      // transport and the wrapped engine controller; getStateMachine returns it.
      this.recordingStateControllerProvider = LazyProvider.create(new RecordingStateFactory(provideAuthenticationProvider, (Provider) provideTripRepositoryProvider, sessionTransportProvider, sensorCommandDispatcherProvider));
      this.recordingEnabledStoreProvider = LazyProvider.create(RecordingEnabledStoreFactory.create());
      this.recordingSchedulerImplProvider = new RecordingControllerFactory((Provider) provideSessionTokenProvider, (Provider) recordingStateControllerProvider, recordingEnabledStoreProvider, sensorCommandDispatcherProvider, coreConfigRepositoryProvider, TimeSources.instance(), DispatcherHolder.instance());
      // Each public manager is its implementation provider wrapped by a factory with the core
      // holder and SchedulerHolder.instance(). The state refresher further down is the only one
      // wired without a scheduler.
      this.recordingManagerProvider = LazyProvider.create(new RecordingManagerFactory(recordingSchedulerImplProvider, trueMotionCoreHolderProvider, SchedulerHolder.instance()));
      // The public scheduler is built from the session token provider, not from
      // recordingSchedulerImplProvider.
      this.recordingSchedulerProvider = LazyProvider.create(new RecordingSchedulerFactory((Provider) provideSessionTokenProvider, trueMotionCoreHolderProvider, SchedulerHolder.instance()));
      this.recordingDeviceDaoProvider = new RecordingDataFactory(provideRecordingDatabaseProvider);
      this.apiServiceFactoryProvider = LazyProvider.create(new ServiceFactory(provideRetrofitProvider));
      // The recording session takes the device DAO, the API service factory and authentication.
      // The device store and then the device manager are layered on top of it.
      this.recordingSessionProvider = new RecordingSessionFactory(provideAuthenticationProvider, recordingDeviceDaoProvider, apiServiceFactoryProvider, DispatcherHolder.instance());
      this.recordingDeviceStoreProvider = new RecordingDeviceStoreFactory(recordingSessionProvider);
      this.recordingDeviceManagerProvider = LazyProvider.create(new DeviceManagerFactory(recordingDeviceStoreProvider, trueMotionCoreHolderProvider, SchedulerHolder.instance()));
      this.sensorThrottleProvider = new EngineTaskFactory(sensorEngineProvider);
      this.sensorDataRouterProvider = new EngineTaskWrapperFactory(sensorThrottleProvider, trueMotionCoreHolderProvider);
      // The permissions manager implementation sits on the engine task after it has been paired
      // with the holder.
      this.locationDataStoreProvider = new RecordingPermissionsManagerImplFactory(sensorDataRouterProvider);
      this.recordingPermissionsManagerProvider = LazyProvider.create(new PermissionsFactory(locationDataStoreProvider, trueMotionCoreHolderProvider, SchedulerHolder.instance()));
      // The driving detector, and further down the fusion source behind getTripLifecycleTracker,
      // both read the wrapped engine controller.
      this.drivingDetectorBridgeProvider = new EventSourceFactory(sensorCommandDispatcherProvider);
      this.drivingDetectorProvider = LazyProvider.create(new DrivingDetectorFactory(drivingDetectorBridgeProvider, trueMotionCoreHolderProvider, SchedulerHolder.instance()));
      this.uriPlaybackControllerProvider = new UriPlaybackControllerFactory(sensorEngineProvider);
      this.uriPlaybackControllerWrapperProvider = new UriPlaybackControllerWrapperFactory(uriPlaybackControllerProvider, trueMotionCoreHolderProvider);
      // Playback goes from the engine's URI controller to its holder wrapper, then to the logging
      // status that the playback manager factory wraps.
      this.loggingPlaybackStatusProvider = new LoggingPlaybackStatusFactory(uriPlaybackControllerWrapperProvider);
      this.playbackManagerProvider = LazyProvider.create(new PlaybackManagerFactory(loggingPlaybackStatusProvider, trueMotionCoreHolderProvider, SchedulerHolder.instance()));
      this.settingsManagerProvider = new SettingsManagerFactory((Provider) provideTripRepositoryProvider);
      this.recordingStateRefresherProvider = LazyProvider.create(new RecordingStateRefresherFactory(settingsManagerProvider, trueMotionCoreHolderProvider));
      this.sensorToggleControllerProvider = new ToggleControllerFactory(sensorEngineProvider);
      this.appStateToggleProvider = new ToggleControllerWrapperFactory(sensorToggleControllerProvider, trueMotionCoreHolderProvider);
      // The hard brake detector reads through a NetworkMonitor built over the wrapped toggle
      // controller.
      this.networkStatusBridgeProvider = new NetworkMonitorFactory(appStateToggleProvider);
      this.hardBrakeDetectorProvider = LazyProvider.create(new HardBrakeDetectorFactory(networkStatusBridgeProvider, trueMotionCoreHolderProvider, SchedulerHolder.instance()));
      this.fusionEventBridgeProvider = new FusionFactory(sensorCommandDispatcherProvider);
      this.tripLifecycleTrackerProvider = LazyProvider.create(new SessionProviderFactory(fusionEventBridgeProvider));
      this.alarmDatabaseProvider = LazyProvider.create(new AlarmDatabaseFactory(provideContextProvider));
      this.recordingDatabaseHelperProvider = new RecordingDatabaseHelperFactory(alarmDatabaseProvider);
      // The alarm database feeds a helper, the helper feeds a context helper, and the alarm
      // service takes that together with the AlarmManager, context, time source and boot receiver
      // manager.
      this.provideContextHelperProvider = new ContextHelperFactory(recordingDatabaseHelperProvider);
      this.provideAlarmManagerProvider = new AlarmManagerFactory(provideContextProvider);
      this.bootReceiverManagerProvider = new BootReceiverManagerFactory(provideContextProvider);
      this.alarmServiceProvider = LazyProvider.create(new AlarmSchedulerFactory((Provider) provideContextHelperProvider, provideAlarmManagerProvider, provideContextProvider, TimeSources.instance(), (Provider) bootReceiverManagerProvider));

    }

    /**
     * Each call builds a new scope from DispatcherHolder.dispatchers(); coroutineScopeProvider is
     * not involved, and the component keeps no reference to the result.
     */
    @Override
    public final CoroutineScope getGlobalScope() {
      return CoroutineScopes.scopeOf(DispatcherHolder.dispatchers());
    }

    private AuthenticationManager getAuthenticationManager() {
      return AuthenticationManagerFactory.provideAuthentication(trueMotionCore);
    }

    /**
     * Each call builds a new trip controller with a new validator and metadata builder. Only the
     * recording core comes from a provider.
     */
    private TripControllerImpl createTripController() {
      return new TripControllerImpl(provideRecordingCoreProvider.get(), CoreConfigRepositoryFactory.provideCoreConfigRepository(trueMotionCoreHolder), AuthenticationManagerFactory.provideAuthentication(trueMotionCore), createTripValidator(), new TripMetadataBuilder());
    }

    private Context getContext() {
      return ContextFactory.provideContext(trueMotionCoreHolder);
    }

    /**
     * Each call builds a new uploader over the trip repository held by the provider.
     */
    private TripUploaderImpl createTripUploader() {
      return new TripUploaderImpl(provideTripRepositoryProvider.get());
    }

    /**
     * Each call builds a new work controller, and the work scheduler is looked up from the context
     * again on each call.
     */
    private UploadWorkControllerImpl createUploadWorkController() {
      return new UploadWorkControllerImpl(AuthenticationManagerFactory.provideAuthentication(trueMotionCore), getWorkScheduler(), UploadWorkConfigFactory.newInstance());
    }

    /**
     * Pairs the holder's event reporter with a trip event source that wraps the engine's base
     * source for the holder.
     */
    private TripEventReporterImpl createTripEventReporter() {
      return new TripEventReporterImpl(EventReporterFactory.provideEventReporter(trueMotionCoreHolder), getTripEventSource());
    }

    private TripValidator createTripValidator() {
      return new TripValidator(TripValidationRulesFactory.newInstance());
    }

    /**
     * The profile listener and the trip storage listener both take the alarm service from
     * alarmServiceProvider and the shared time source.
     */
    private ProfileListener createProfileListener() {
      return new ProfileListener(ProfileManagerFactory.provideProfileManager(trueMotionCommon), alarmServiceProvider.get(), TimeSources.timeSource());
    }

    private AppStateMonitor getAppStateMonitor() {
      return AppStateMonitorFactory.provideAppStateMonitor(trueMotionCoreHolder);
    }

    private AppStateListener createAppStateListener() {
      return new AppStateListener(AppStateMonitorFactory.provideAppStateMonitor(trueMotionCoreHolder));
    }

    /**
     * Builds a fresh TripStorage through createTripStorage, not the one tripStorageProvider
     * supplies.
     */
    private TripStorageListener createTripStorageListener() {
      return new TripStorageListener(createTripStorage(), alarmServiceProvider.get(), TimeSources.timeSource());
    }

    private ProfileManager getProfileManager() {
      return ProfileManagerFactory.provideProfileManager(trueMotionCommon);
    }

    private LifecycleMonitor getLifecycleMonitor() {
      return LifecycleMonitorFactory.provideLifecycleMonitor(trueMotionCoreHolder);
    }

    /**
     * Binds the holder's lifecycle monitor to a freshly wrapped engine controller.
     */
    private EngineLifecycleBinderImpl createEngineLifecycleBinder() {
      return new EngineLifecycleBinderImpl(LifecycleMonitorFactory.provideLifecycleMonitor(trueMotionCoreHolder), getEngineController());
    }

    /**
     * Reads the DAO straight from the recording database provider, without going through
     * recordingDeviceDaoProvider.
     */
    private RecordingDeviceDao getRecordingDeviceDao() {
      return RecordingDataFactory.createFromDatabase(provideRecordingDatabaseProvider.get());
    }

    /**
     * Each call builds a new session. The API service factory comes from its provider, while the
     * DAO and auth manager are looked up anew.
     */
    private RecordingSession createRecordingSession() {
      return new RecordingSession(AuthenticationManagerFactory.provideAuthentication(trueMotionCore), getRecordingDeviceDao(), apiServiceFactoryProvider.get(), DispatcherHolder.dispatchers());
    }

    private RecordingSessionListener createRecordingSessionListener() {
      return new RecordingSessionListener(createRecordingSession());
    }

    /**
     * Each call yields a new manager with its own RecordingLifecycleState and five freshly built
     * listeners. The trip repository and alarm service behind them come from providers.
     */
    private RecordingLifecycleManagerImpl createRecordingLifecycleManager() {
      return new RecordingLifecycleManagerImpl(new RecordingLifecycleState(), AuthenticationManagerFactory.provideAuthentication(trueMotionCore), provideTripRepositoryProvider.get(), createRecordingListeners());
    }

    /**
     * A new TripStorage per call, built from the token store provider, the recording DAO and a
     * fresh auth lookup.
     */
    private TripStorage createTripStorage() {
      return new TripStorage(AuthenticationManagerFactory.provideAuthentication(trueMotionCore), provideTokenStoreProvider.get(), getRecordingDatabaseDao(), DispatcherHolder.dispatchers());
    }

    private TripStorageControllerImpl createTripStorageController() {
      return new TripStorageControllerImpl(AuthenticationManagerFactory.provideAuthentication(trueMotionCore), createTripStorage(), new TripStorageValidator());
    }

    /**
     * The enabled controller pairs the enabled store from its provider with a freshly wrapped
     * engine controller and the holder's config repository.
     */
    private RecordingEnabledControllerImpl createRecordingEnabledController() {
      return new RecordingEnabledControllerImpl(recordingEnabledStoreProvider.get(), getEngineController(), CoreConfigRepositoryFactory.provideCoreConfigRepository(trueMotionCoreHolder));
    }

    private RecordingDatabaseDao getRecordingDatabaseDao() {
      return ScheduledPauseDaoFactory.provideDao(provideRecordingDatabaseProvider.get());
    }

    private CoreConfigRepository getCoreConfigRepository() {
      return CoreConfigRepositoryFactory.provideCoreConfigRepository(trueMotionCoreHolder);
    }

    /**
     * Wraps the engine's base trip source with the holder on each call.
     */
    private TripEventSource getTripEventSource() {
      return TripEventSourceWrapperFactory.provideTripEventSource(getBaseTripEventSource(), trueMotionCoreHolder);
    }

    /**
     * Repeats the two steps of sensorCommandDispatcherProvider through the factories' static
     * methods: first the base controller from the engine, then the holder wrapper.
     */
    private EngineController getEngineController() {
      return EngineControllerWrapperFactory.provideEngineController(getBaseEngineController(), trueMotionCoreHolder);
    }

    private EventReporter getEventReporter() {
      return EventReporterFactory.provideEventReporter(trueMotionCoreHolder);
    }

    /**
     * The 5 passed to builder matches the five listeners added, in the order storage, profile,
     * session, engine controller and app state.
     */
    private Set<RecordingLifecycleListener> createRecordingListeners() {
      return SetBuilders.<RecordingLifecycleListener>builder(5).add(createTripStorageListener()).add(createProfileListener()).add(createRecordingSessionListener()).add(createEngineControllerListener()).add(createAppStateListener()).build();
    }

    private EngineControllerListener createEngineControllerListener() {
      return new EngineControllerListener(getEngineController());
    }

    /**
     * The base accessors here and below each pull one part out of the engine provider; a public
     * getter or another helper then wraps it with the holder.
     */
    private SensorEngineStatus getBaseSensorEngineStatus() {
      return SensorEngineStatusFactory.provideSensorEngineStatus(sensorEngineProvider.get());
    }

    private TripEventSource getBaseTripEventSource() {
      return TripEventSourceFactory.provideTripEventSource(sensorEngineProvider.get());
    }

    private SensorEngineDiagnostics getBaseSensorEngineDiagnostics() {
      return SensorEngineDiagnosticsFactory.provideSensorEngineDiagnostics(sensorEngineProvider.get());
    }

    private EngineController getBaseEngineController() {
      return EngineControllerFactory.provideEngineController(sensorEngineProvider.get());
    }

    /**
     * The work scheduler is created from a context looked up afresh on each call.
     */
    private WorkScheduler getWorkScheduler() {
      return WorkSchedulerFactory.provideWorkScheduler(ContextFactory.provideContext(trueMotionCoreHolder));
    }

    /**
     * Returns whatever the LazyProvider-wrapped field gives, as the other field-backed getters do.
     */
    @Override
    public final SessionProvider getTripLifecycleTracker() {
      return tripLifecycleTrackerProvider.get();
    }

    @Override
    public final RecordingManager getRecordingManager() {
      return recordingManagerProvider.get();
    }

    /**
     * Each call builds a new cleaner over the recording database; getAlarmDatabaseCleaner does the
     * same over the alarm database.
     */
    @Override
    public final DatabaseCleaner getRecordingDatabaseCleaner() {
      return RecordingDatabaseCleanerFactory.provideDatabaseCleaner(AuthenticationManagerFactory.provideAuthentication(trueMotionCore), provideRecordingDatabaseProvider.get(), DispatcherHolder.dispatchers());
    }

    @Override
    public final UploadWorkController getUploadWorkController() {
      return createUploadWorkController();
    }

    @Override
    public final DrivingDetector getDrivingDetector() {
      return drivingDetectorProvider.get();
    }

    @Override
    public final RecordingPermissionsManager getPermissionsManager() {
      return recordingPermissionsManagerProvider.get();
    }

    /**
     * Wraps the engine's status with the holder on every call.
     */
    @Override
    public final SensorEngineStatus getSensorEngineStatus() {
      return SensorEngineStatusWrapperFactory.provideSensorEngineStatus(getBaseSensorEngineStatus(), trueMotionCoreHolder);
    }

    @Override
    public final HardBrakeDetector getHardBrakeDetector() {
      return hardBrakeDetectorProvider.get();
    }

    /**
     * Two calls yield two managers, each with its own listener set.
     */
    @Override
    public final RecordingLifecycleManager getRecordingLifecycleManager() {
      return createRecordingLifecycleManager();
    }

    /**
     * Wraps the engine with the holder using the same combine factory that fills
     * sensorEngineWrapperProvider, here called through its static method.
     */
    @Override
    public final SensorEngine getSensorEngine() {
      return SensorEngineCombineFactory.provideSensorEngine(sensorEngineProvider.get(), trueMotionCoreHolder);
    }

    @Override
    public final TripUploader getTripUploader() {
      return createTripUploader();
    }

    @Override
    public final RecordingStateMachine getStateMachine() {
      return recordingStateControllerProvider.get();
    }

    @Override
    public final PlaybackManager getPlaybackManager() {
      return playbackManagerProvider.get();
    }

    /**
     * Each call builds a new enabled controller, although its enabled store comes from the shared
     * provider.
     */
    @Override
    public final RecordingEnabledController getRecordingEnabledController() {
      return createRecordingEnabledController();
    }

    @Override
    public final EngineLifecycleBinder getEngineLifecycleBinder() {
      return createEngineLifecycleBinder();
    }

    @Override
    public final RecordingScheduler getRecordingScheduler() {
      return recordingSchedulerProvider.get();
    }

    @Override
    public final RecordingStateRefresher getRecordingStateRefresher() {
      return recordingStateRefresherProvider.get();
    }

    @Override
    public final DatabaseCleaner getAlarmDatabaseCleaner() {
      return AlarmDatabaseCleanerFactory.provideDatabaseCleaner(AuthenticationManagerFactory.provideAuthentication(trueMotionCore), alarmDatabaseProvider.get(), DispatcherHolder.dispatchers());
    }

    @Override
    public final TripController getTripController() {
      return createTripController();
    }

    @Override
    public final TripEventReporter getTripEventReporter() {
      return createTripEventReporter();
    }

    /**
     * Comes from the same alarmServiceProvider as getAlarmHandler and the profile and trip storage
     * listeners.
     */
    @Override
    public final RecordingAlarmScheduler getAlarmScheduler() {
      return alarmServiceProvider.get();
    }

    @Override
    public final SensorEngineDiagnostics getSensorEngineDiagnostics() {
      // Wraps the engine's diagnostics with the holder on every call.
      return SensorEngineDiagnosticsWrapperFactory.provideSensorEngineDiagnostics(getBaseSensorEngineDiagnostics(), trueMotionCoreHolder);
    }

    @Override
    public final RecordingDeviceManager getDeviceManager() {
      return recordingDeviceManagerProvider.get();
    }

    @Override
    public final RecordingAlarmHandler getAlarmHandler() {
      return alarmServiceProvider.get();
    }

    /**
     * Each call builds a new controller over a new TripStorage and a new validator.
     */
    @Override
    public final TripStorageController getTripStorageController() {
      return createTripStorageController();
    }
  }
}
