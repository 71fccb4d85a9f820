/*
 * Builds the recording module's dependency graph by hand with Dagger's provider types.
 * createBuilder hands out a stateless builder. Its create checks the six arguments and constructs
 * RecordingComponentImpl, whose constructor wires every provider field without calling get().
 * Objects are made only when a getter runs. Providers wrapped in DoubleCheck build once and then
 * return the same instance, while bare lambdas build a new object on each get(). The cached sensor
 * engine, Retrofit client, databases, repositories and alarm service are the state the getters
 * share, and several getters build fresh wrappers around them on every call.
 */
package com.dratetec.mobilesdk.recording.internal;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.WorkManager;

import com.dratetec.mobilesdk.common.api.TrueMotionCommon;
import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.ServerTimeProvider;
import com.dratetec.mobilesdk.core.internal.SessionStateHolder;
import com.dratetec.mobilesdk.core.internal.Startable2;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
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
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener;
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration;
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver;
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle;

import java.security.SecureRandom;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import dagger.internal.InstanceFactory;
import kotlinx.serialization.json.Json;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import unnamed.Clocks;
import unnamed.CmtFgs;
import unnamed.CoroutineDispatchers;
import unnamed.ProcessExitExecutor;
import unnamed.SettingsSourceFactory;
import unnamed.SharedInitializer;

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
     * Every call makes a new component with its own provider graph, so it has its own engine,
     * databases and Retrofit client. Only the arguments and the static module objects
     * (RetrofitModule.INSTANCE, DatabaseModule.INSTANCE, TrueMotionCoreHolder.INSTANCE and the
     * like) are common to components built by separate calls.
     */
    @Override
    public final RecordingComponent create(TrueMotionCore core, TrueMotionCommon common,
                                           TrueMotionRecordingConfiguration configuration,
                                           TrueMotionCoreHolder2 coreSource,
                                           SharedInitializer initializer, CmtFgs fgs) {
      // All six checks run before construction. A null argument therefore fails here with a
      // NullPointerException instead of surfacing later inside a provider lambda on its first
      // get().
      Preconditions.checkNotNull(core);
      Preconditions.checkNotNull(common);
      Preconditions.checkNotNull(configuration);
      Preconditions.checkNotNull(coreSource);
      Preconditions.checkNotNull(initializer);
      Preconditions.checkNotNull(fgs);
      return new RecordingComponentImpl(core, common, configuration, coreSource,
          initializer, fgs);
    }
  }

  /**
   * Getters come in two kinds. Those returning a DoubleCheck provider's value give the same object
   * on every call. Those that call new or a newInstance method build a fresh object each time,
   * around the shared cached singletons.
   */
  public static final class RecordingComponentImpl implements RecordingComponent {
    private final RecordingComponentImpl recordingComponentImpl = this;

    /**
     * The provider lambdas read this holder when they run, not when they are wired. It supplies
     * the configuration, context, SDK registry, event logger, push receiver, data store and the
     * named trackers.
     */
    private final TrueMotionCoreHolder2 trueMotionCoreHolder;

    private final TrueMotionCore trueMotionCore;

    /**
     * Read only by getTripCollector, which takes the profile manager from it for one of the
     * refresh triggers.
     */
    private final TrueMotionCommon trueMotionCommon;

    private Provider<TrueMotionCore> trueMotionCoreProvider;

    private Provider<AuthenticationManager> provideAuthenticationProvider;

    private Provider<TrueMotionCoreHolder2> trueMotionCoreHolderProvider;

    private Provider<TrueMotionCoreConfiguration> provideConfigurationProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Json> provideJsonSerializationProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<Context> provideContextProvider;

    private Provider<RecordingIntentService> recordingIntentServiceProvider;

    private Provider<RecordingIntentRepositoryImpl> recordingIntentRepositoryProvider;

    private Provider<AppInfoManager> provideAppInfoManagerProvider;

    private Provider<SessionStateHolder> sdkConfigurationProvider;

    private Provider<TrueMotionRecordingConfiguration> provideRecordingConfigurationProvider;

    private Provider<InitTimeConfig> initTimeConfigProvider;

    private Provider<SensorEngineConfiguration> configurationProvider;

    private Provider<SensorEngineFactory2> sensorEngineFactoryProvider;

    private Provider<SensorEngine> sensorEngineProvider;

    /**
     * Not cached: each get() builds a new SensorEngineLoggingWrapper around the same cached
     * engine, so the session controller and the sensor toggle hold different wrappers over one
     * engine.
     */
    private Provider<SensorEngine> sensorEngineWrapperProvider;

    private Provider<SharedInitializer> initializerProvider;

    private Provider<CmtFgs> fgsProvider;

    private Provider<StateObserver> sessionStateProvider;

    private Provider<ExternalDiagnosticListener> eventCollectorProvider;

    private Provider<SdkConfigHolder> sdkConfigHolderProvider;

    private Provider<CoroutineScope> coroutineScopeProvider;

    private Provider<RecordingSessionController> recordingSessionControllerProvider;

    private Provider<SensorRecordingToggle> sensorRecordingToggleProvider;

    private Provider<RecordingToggle2> sessionTransportProvider;

    private Provider<EngineController> sensorCommandDispatcherProvider;

    private Provider<RecordingStateController> recordingStateControllerProvider;

    private Provider<RecordingEnabledStore> recordingEnabledStoreProvider;

    private Provider<RecordingStateRefresher> recordingStateRefresherProvider;

    private Provider<RecordingDatabase> provideRecordingDatabaseProvider;

    private Provider<AlarmManagerDatabase> alarmDatabaseProvider;

    private Provider<RecordingPauseScheduleApi> recordingPauseScheduleApiProvider;

    private Provider<ScheduledPauseRepository> scheduledPauseRepositoryProvider;

    private Provider<RecordingScheduler> recordingSchedulerImplProvider;

    private Provider<RecordingScheduler> recordingSchedulerProvider;

    private Provider<ActiveRecordingDeviceApi> activeRecordingDeviceApiProvider;

    private Provider<RecordingDeviceRepository> recordingDeviceRepositoryProvider;

    private Provider<RecordingDeviceManager> recordingDeviceManagerProvider;

    private Provider<RecordingPermissionsManager> recordingPermissionsManagerProvider;

    private Provider<DrivingDetector> drivingDetectorProvider;

    private Provider<HardBrakeDetector> hardBrakeDetectorProvider;

    private Provider<PlaybackManager> playbackManagerProvider;

    private Provider<RecordingManager> recordingManagerProvider;

    /**
     * Not cached: each get() calls SettingsSourceFactory.provideMainScope() again, and each
     * decorating factory below receives this provider rather than a scope.
     */
    private Provider<CoroutineScope> mainScopeProvider;

    private Provider<AlarmService> alarmServiceProvider;

    /**
     * The three fields are assigned before initialize. initialize calls no get(), so constructing
     * the component builds none of the graph's objects; they appear on the first getter call that
     * needs them.
     */
    private RecordingComponentImpl(TrueMotionCore core, TrueMotionCommon common,
        TrueMotionRecordingConfiguration configuration, TrueMotionCoreHolder2 coreSource,
        SharedInitializer initializer, CmtFgs fgs) {
      this.trueMotionCoreHolder = coreSource;
      this.trueMotionCore = core;
      this.trueMotionCommon = common;
      initialize(core, common, configuration, coreSource, initializer, fgs);

    }

    // Wires the providers in dependency order.
    @SuppressWarnings("unchecked")
    private void initialize(final TrueMotionCore core, final TrueMotionCommon common,
        final TrueMotionRecordingConfiguration configuration,
        final TrueMotionCoreHolder2 coreSource, final SharedInitializer initializer,
        final CmtFgs fgs) {
      // InstanceFactory returns the given core on every get(), so factories that expect a provider
      // can take it.
      this.trueMotionCoreProvider = InstanceFactory.create(core);
      this.provideAuthenticationProvider = new AuthenticationManagerFactory(trueMotionCoreProvider);
      this.trueMotionCoreHolderProvider = InstanceFactory.create(coreSource);
      // Not cached, so each get() reads the holder's current configuration. Its readers here are
      // the Retrofit build and the engine configuration, and both of those are read once through
      // their own caches.
      this.provideConfigurationProvider = () -> trueMotionCoreHolder.getConfiguration();
      this.provideOkHttpClientProvider = new OkHttpClientFactory(trueMotionCoreProvider);
      // DoubleCheck.provider keeps the first result, so one Json instance serves the single
      // Retrofit client.
      this.provideJsonSerializationProvider = DoubleCheck.provider((Provider<Json>) () -> RetrofitModule.INSTANCE.provideJson());
      // Built once, on the first API service lookup. The configuration, OkHttp client and Json it
      // captures at that moment stay fixed for the component's life, and the three API services
      // below all come from this one client.
      this.provideRetrofitProvider = DoubleCheck.provider((Provider<Retrofit>) () -> RetrofitModule.INSTANCE.provideRetrofit(provideConfigurationProvider.get(), provideOkHttpClientProvider.get(), provideJsonSerializationProvider.get()));
      // Not cached: it reads the holder's context on each get(). The engine factory, both
      // databases, the WorkManager lookup and the alarm service take their context from here.
      this.provideContextProvider = () -> trueMotionCoreHolder.getContext();
      this.recordingIntentServiceProvider = DoubleCheck.provider((Provider<RecordingIntentService>) () -> RetrofitServiceModule.INSTANCE.provideRecordingIntentService(provideRetrofitProvider.get()));
      // One repository for the component. The state controller, the state refresher,
      // getTripCollector and getLocationTracker all read this instance, and its
      // CoroutineDispatchers is created only at the first get().
      this.recordingIntentRepositoryProvider = DoubleCheck.provider((Provider<RecordingIntentRepositoryImpl>) () -> new RecordingIntentRepositoryImpl(provideAuthenticationProvider.get(), recordingIntentServiceProvider.get(), new CoroutineDispatchers()));
      this.provideAppInfoManagerProvider = new AppInfoManagerFactory(trueMotionCoreProvider);
      // Reads the static TrueMotionCoreHolder.INSTANCE on every get(), not the coreSource argument
      // the builder received.
      this.sdkConfigurationProvider = () -> TrueMotionCoreHolder.INSTANCE.getSdkConfiguration();
      this.provideRecordingConfigurationProvider = InstanceFactory.create(configuration);
      // Cached, so the init-time configuration is derived from the SDK configuration once. The
      // engine configuration, the PolicyFactory below and getSensorMonitor all receive that same
      // InitTimeConfig object.
      this.initTimeConfigProvider = DoubleCheck.provider((Provider<InitTimeConfig>) () -> ConfigBindingsModule.Companion.provideInitTimeConfig(sdkConfigurationProvider.get()));
      // Rebuilt on each get() from the base URL, the recording configuration and the init-time
      // config. Its only reader here is sensorEngineProvider's first get().
      this.configurationProvider = () -> SensorEngineConfigMapperKt.createSensorEngineConfig(provideConfigurationProvider.get().getBaseUrl(), provideRecordingConfigurationProvider.get(), initTimeConfigProvider.get());
      // Each get() creates a new factory with a new auth session, log forwarder, error mapper, SDK
      // info and delegating engine. Because sensorEngineProvider caches its result, this runs once
      // per component.
      this.sensorEngineFactoryProvider = () -> new SensorEngineFactory2(provideContextProvider.get(), provideOkHttpClientProvider.get(), new AuthSessionProvider(provideAuthenticationProvider.get(), provideAppInfoManagerProvider.get()), new SensorLogForwarder(), new ServerErrorMapper(), new SdkInfoProviderImpl(trueMotionCoreHolder.getSdkRegistry()), new DelegatingSensorEngine(sdkConfigurationProvider.get()));
      // The sensor engine is the shared root for the state observer, diagnostic listener and
      // engine controller providers below.
      this.sensorEngineProvider = DoubleCheck.provider((Provider<SensorEngine>) () -> sensorEngineFactoryProvider.get().createSensorEngine(configurationProvider.get(), RecordingBootstrap.INSTANCE.getSensorEngineCreator()));
      // The assemblies get the engine through its logging wrapper.
      this.sensorEngineWrapperProvider = () -> new SensorEngineLoggingWrapper(sensorEngineProvider.get(), trueMotionCoreHolder.getTracker("SEN.SensorEngine"));
      // The builder-supplied initializer and FGS object come back unchanged on every get(); the
      // session controller and the sensor toggle read them from here.
      this.initializerProvider = InstanceFactory.create(initializer);
      this.fgsProvider = InstanceFactory.create(fgs);
      // Each get() wraps the engine's data collector in a new logging delegate. The engine itself
      // comes from the cache, so every delegate observes the same collector.
      this.sessionStateProvider = () -> new LoggedSensorStateDelegate(sensorEngineProvider.get().getDataCollector(), trueMotionCoreHolder.getTracker("SEN.SensorEngineManualStateManager"));
      // This follows the same pattern for the engine's configuration store, logged under the
      // diagnostics-sink tracker.
      this.eventCollectorProvider = () -> new LoggedSensorEngineDelegate(sensorEngineProvider.get().getConfigurationStore(), trueMotionCoreHolder.getTracker("SEN.SensorEngineExternalDiagnosticsSink"));
      this.sdkConfigHolderProvider = () -> new SdkConfigHolder(sdkConfigurationProvider.get());
      // This scope is passed only to the sensor session controller. getGlobalScope builds its own
      // scope instead of using this field.
      this.coroutineScopeProvider = () -> CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
      // Consumes the engine, state and event providers together with the drive detector, the
      // FGS module and the SDK configuration. All of them are assigned above.
      this.recordingSessionControllerProvider = () -> new RecordingSessionController(sensorEngineWrapperProvider.get(), sessionStateProvider.get(), eventCollectorProvider.get(), provideRecordingConfigurationProvider.get(), initializerProvider.get(), initializerProvider.get().getClient(), initializerProvider.get().getConfig(), fgsProvider.get(), sdkConfigHolderProvider.get(), coroutineScopeProvider.get());
      // Not cached. Like the session controller, it reaches PolicyFactory as a provider, so it is
      // built only when that factory calls get() on it.
      this.sensorRecordingToggleProvider = () -> new SensorRecordingToggle(sensorEngineWrapperProvider.get(), initializerProvider.get(), fgsProvider.get());
      // PolicyFactory gets the init-time configuration and both the toggle and session-controller
      // providers; which of the two it builds is decided inside it. The DoubleCheck wrapper asks
      // it once and reuses the result.
      this.sessionTransportProvider = DoubleCheck.provider(new PolicyFactory(initTimeConfigProvider, sensorRecordingToggleProvider, recordingSessionControllerProvider));
      // Not cached: each get() wraps the engine's trip recorder in a new
      // LoggingSensorEngineRecordingManager. The state controller, recording manager, detectors,
      // triggers and starters therefore each hold their own wrapper over one recorder.
      this.sensorCommandDispatcherProvider = () -> new LoggingSensorEngineRecordingManager(sensorEngineProvider.get().getTripRecorder(), trueMotionCoreHolder.getTracker("SEN.SensorEngineRecordingManager"));
      // Cached state machine built from authentication, the recording-intent repository, the
      // session transport and the engine recording manager. getStateMachine and the recording
      // manager both receive this one instance.
      this.recordingStateControllerProvider = DoubleCheck.provider(new RecordingStateControllerFactory(provideAuthenticationProvider, (Provider) recordingIntentRepositoryProvider, sessionTransportProvider, sensorCommandDispatcherProvider));
      // One store for the enabled flag, shared by the recording manager and every syncer that
      // getAlarmController builds.
      this.recordingEnabledStoreProvider = DoubleCheck.provider((Provider<RecordingEnabledStore>) () -> new RecordingEnabledStore());
      // Two separate cached databases are opened from the same context. This one backs the
      // scheduled-pause DAO, the device DAO and getRecordingDatabase; the alarm database on the
      // next line backs only alarm data.
      this.provideRecordingDatabaseProvider = DoubleCheck.provider((Provider<RecordingDatabase>) () -> DatabaseModule.INSTANCE.provideRecordingDatabase(provideContextProvider.get()));
      this.alarmDatabaseProvider = DoubleCheck.provider((Provider<AlarmManagerDatabase>) () -> DatabaseModule.INSTANCE.provideAlarmManagerDatabase(provideContextProvider.get()));
      // All three API services are created from the one cached Retrofit client, so they share its
      // base URL and HTTP client.
      this.recordingPauseScheduleApiProvider = DoubleCheck.provider((Provider<RecordingPauseScheduleApi>) () -> RetrofitServiceModule.INSTANCE.provideRecordingPauseScheduleApi(provideRetrofitProvider.get()));
      // recordingSchedulerImplProvider feeds the recording manager; the public scheduler is its
      // logging decorator.
      this.scheduledPauseRepositoryProvider = DoubleCheck.provider((Provider<ScheduledPauseRepository>) () -> new ScheduledPauseRepository(provideAuthenticationProvider.get(), recordingPauseScheduleApiProvider.get(), DatabaseModule.INSTANCE.provideRecordingDao(provideRecordingDatabaseProvider.get()), new CoroutineDispatchers()));
      this.recordingSchedulerImplProvider = DoubleCheck.provider((Provider<RecordingScheduler>) () -> new RecordingSchedulerImpl(scheduledPauseRepositoryProvider.get()));
      // The public parts are decorated through ApiLoggingModule's factories, each with its API
      // logger from the core holder and the main scope.
      this.mainScopeProvider = () -> SettingsSourceFactory.provideMainScope();
      // The decorating factory receives providers, not instances. Because the DoubleCheck wrapper
      // calls it once, the decorated scheduler is built a single time and reused.
      this.recordingSchedulerProvider = DoubleCheck.provider((Provider<RecordingScheduler>) new RecordingSchedulerFactory(recordingSchedulerImplProvider, trueMotionCoreHolderProvider, mainScopeProvider));
      // The manager reads the recording state machine, the scheduler's pause, the enabled setting
      // the settings sync hands the engine, and the engine's enhanced-trip events.
      this.recordingManagerProvider = DoubleCheck.provider((Provider<RecordingManager>) new RecordingManagerFactory(() -> new RecordingManagerImpl(recordingSchedulerImplProvider.get(), recordingStateControllerProvider.get(), recordingEnabledStoreProvider.get(), sensorCommandDispatcherProvider.get(), sdkConfigurationProvider.get(), new Clocks(), new CoroutineDispatchers()), trueMotionCoreHolderProvider, mainScopeProvider));
      this.activeRecordingDeviceApiProvider = DoubleCheck.provider((Provider<ActiveRecordingDeviceApi>) () -> RetrofitServiceModule.INSTANCE.provideActiveRecordingDeviceApi(provideRetrofitProvider.get()));
      // One device repository: the device manager's and the recording-intent refresh's trigger on
      // the active device read the same devices.
      this.recordingDeviceRepositoryProvider = DoubleCheck.provider((Provider<RecordingDeviceRepository>) () -> new RecordingDeviceRepository(provideAuthenticationProvider.get(), DatabaseModule.INSTANCE.provideRecordingDatabaseDao(provideRecordingDatabaseProvider.get()), activeRecordingDeviceApiProvider.get(), new CoroutineDispatchers()));
      // As with the other public managers, the inner lambda that builds the implementation is
      // handed unbuilt to its decorating factory. The DoubleCheck wrapper then caches the
      // decorated result.
      this.recordingDeviceManagerProvider = DoubleCheck.provider((Provider<RecordingDeviceManager>) new RecordingDeviceManagerFactory(() -> new RecordingDeviceManagerImpl(recordingDeviceRepositoryProvider.get()), trueMotionCoreHolderProvider, mainScopeProvider));
      // The permissions manager reads the engine's permissions task through its logging wrapper.
      this.recordingPermissionsManagerProvider = DoubleCheck.provider((Provider<RecordingPermissionsManager>) new RecordingPermissionsManagerFactory(() -> new RecordingPermissionsManagerImpl(new LoggedPermissionProvider(sensorEngineProvider.get().getSensorEngineHandler(), trueMotionCoreHolder.getTracker("SEN.SensorEnginePermissionsManager"))), trueMotionCoreHolderProvider, mainScopeProvider));
      // Unlike the other decorated parts, this factory takes no main scope provider.
      this.recordingStateRefresherProvider = DoubleCheck.provider((Provider<RecordingStateRefresher>) new RecordingStateRefresherFactory(() -> new RecordingStateRefresherImpl(recordingIntentRepositoryProvider.get()), trueMotionCoreHolderProvider));
      // The driving detector reads the engine's state through the engine's logged recording
      // manager.
      this.drivingDetectorProvider = DoubleCheck.provider((Provider<DrivingDetector>) new DrivingDetectorFactory((Provider) new EventFactory(sensorCommandDispatcherProvider), trueMotionCoreHolderProvider, mainScopeProvider));
      // The hard brake detector maps the hard brakes of the engine's logged hard-brake toggle and
      // hands the app's alert setting to it.
      this.hardBrakeDetectorProvider = DoubleCheck.provider((Provider<HardBrakeDetector>) new HardBrakeDetectorFactory(new SensorHardBrakeDetectorFactory(() -> new ApiLoggingHardBrakeSettings(sensorEngineProvider.get().getToggleController(), trueMotionCoreHolder.getTracker("SEN.SensorEngineHardBrakeDetector"))), trueMotionCoreHolderProvider, mainScopeProvider));
      // The playback manager plays recordings through the engine's logged playback controller.
      this.playbackManagerProvider = DoubleCheck.provider((Provider<PlaybackManager>) new PlaybackManagerFactory(new PlaybackManagerImplFactory(() -> new LoggingPlaybackController(sensorEngineProvider.get().getPlaybackController(), trueMotionCoreHolder.getTracker("SEN.SensorEngineSensorPlayback"))), trueMotionCoreHolderProvider, mainScopeProvider));
      // One alarm service: it keeps the recording-intent refresh's alarms in the alarm database,
      // sets the next one with the AlarmManager and switches the boot receiver that re-arms it.
      this.alarmServiceProvider = DoubleCheck.provider((Provider<AlarmService>) () -> new AlarmService(new AlarmActionRepository(DatabaseModule.INSTANCE.provideAlarmDao(alarmDatabaseProvider.get())), AlarmModule.INSTANCE.provideAlarmManager(provideContextProvider.get()), provideContextProvider.get(), new Clocks(), new BootReceiverManager(provideContextProvider.get())));

    }

    /**
     * The component keeps no reference to the returned scope, so only the caller can cancel it.
     */
    @Override
    public final CoroutineScope getGlobalScope() {
      // Builds a new scope on every call. It does not use coroutineScopeProvider.
      return CoroutineScopeKt.CoroutineScope(new CoroutineDispatchers().getIo());
    }

    /**
     * Returns the same cached controller on every call, and it is also the one the recording
     * manager reads.
     */
    @Override
    public final RecordingStateSource getStateMachine() {
      return recordingStateControllerProvider.get();
    }

    @Override
    public final Startable2 getRecordingDatabase() {
      // A new cleaner is built on every call, but it always uses the same database provider.
      return DatabaseModule.INSTANCE.provideRecordingTransactions(provideAuthenticationProvider.get(), provideRecordingDatabaseProvider.get(), new CoroutineDispatchers());
    }

    @Override
    public final Startable2 getAlarmManagerDatabase() {
      // Uses the alarm database provider, which is separate from the recording database provider
      // used by getRecordingDatabase.
      return DatabaseModule.INSTANCE.provideAlarmManagerTransactions(provideAuthenticationProvider.get(), alarmDatabaseProvider.get(), new CoroutineDispatchers());
    }

    /**
     * A new ServerTimeSyncImpl is built on each call. The cast throws ClassCastException if the
     * holder's event logger does not also implement ServerTimeProvider.
     */
    @Override
    public final ServerTimeSync getUploader() {
      // The core's shared event source is the one that receives the server's time; the engine's core
      // is the logged one SensorEngineModule.provideFilterEngineManager makes.
      return new ServerTimeSyncImpl((ServerTimeProvider) trueMotionCoreHolder.getEventLogger(), new ApiLoggingSensorEngine(sensorEngineProvider.get().getSensorEngineCore(), trueMotionCoreHolder.getTracker("SEN.SensorEngineFilterEngineManager")));
    }

    @Override
    public final SensorRecordingStarter2 getSensorRecordingStarter() {
      // Each push message the core receives goes to the engine as a heartbeat request, through
      // the engine's logged recording manager.
      return SensorRecordingStarterImplFactory.newInstance(trueMotionCoreHolder.getPushReceiver(), sensorCommandDispatcherProvider.get());
    }

    /**
     * Each call builds a new syncer, but every syncer shares the one enabled store; its engine
     * recording manager is a new logging wrapper per call.
     */
    @Override
    public final Startable getAlarmController() {
      return new RecordingSettingsSyncer(recordingEnabledStoreProvider.get(), sensorCommandDispatcherProvider.get(), sdkConfigurationProvider.get());
    }

    /**
     * Each call builds a new controller. ProcessLifecycleOwner reports the lifecycle of the whole
     * process, not of any single activity.
     */
    @Override
    public final StartableWorker getSensorMonitor() {
      // Exits the process to apply a changed init-time configuration once the signed-in app has
      // stayed in the background.
      return AutoExitControllerFactory.newInstance(initTimeConfigProvider.get(), sdkConfigurationProvider.get(), provideAuthenticationProvider.get(), new ProcessForegroundStateSource(ProcessLifecycleOwner.get().getLifecycle()), new ProcessExitExecutor());
    }

    @Override
    public final RefreshableWorker getRecordingPolicy() {
      // Refreshes the driver's recording pause at each sign-in, retrying with the default timing.
      return new AuthAwareRefresher(provideAuthenticationProvider.get(), scheduledPauseRepositoryProvider.get(), new DefaultRecordingTiming());
    }

    /**
     * Each call builds a new starter with its own SecureRandom. WorkManager.getInstance returns
     * the process-wide WorkManager, so starters from separate calls schedule through the same one.
     */
    @Override
    public final RecordingStarter getEventBus() {
      // Keeps the daily recording-intent refresh scheduled with WorkManager while a driver is
      // signed in.
      return AuthRandomFactory.newInstance(provideAuthenticationProvider.get(), WorkManager.getInstance(provideContextProvider.get()), new SecureRandom());
    }

    /**
     * Set.of throws if any trigger is null or two are equal, and it guarantees no iteration order,
     * so nothing may depend on trigger order. The profile and pause triggers share the one cached
     * alarm service, and both pause-related parts read the cached pause repository.
     */
    @Override
    public final StoppableWorker getTripCollector() {
      // Refreshes the recording intent at each sign-in and when one of its triggers fires (the
      // driver's monitoring period and recording pause at their alarms, the network coming back,
      // the active recording device, the engine's recording state), retrying with the backoff
      // config.
      Set<SensorScopeProvider> triggers = Set.of(
          ProfileHolderFactory.newProfileHolder(trueMotionCommon.getProfileManager(), alarmServiceProvider.get(), new Clocks()),
          new ConnectivityFlowProvider(trueMotionCoreHolder.getDataStore()),
          new ActiveRecordingDeviceState(recordingDeviceRepositoryProvider.get()),
          new SensorEngineRecordingStateSource(sensorCommandDispatcherProvider.get()),
          new RecordingPauseScheduler(scheduledPauseRepositoryProvider.get(), alarmServiceProvider.get(), new Clocks()));
      // A new refresher is built per call, but it reads the component's cached recording-intent
      // repository, so refreshers from separate calls update the same data.
      return RecordingIntentRefresher2Factory.newInstance(new RetryBackoffConfig(), provideAuthenticationProvider.get(), recordingIntentRepositoryProvider.get(), triggers);
    }

    @Override
    public final Refreshable getStorage() {
      // Starts the engine's recording through the engine's logged recording manager.
      return SensorRecordingStarterFactory.newInstance(sensorCommandDispatcherProvider.get());
    }

    @Override
    public final FlowProvider getConfigStore() {
      // The impact manager: the engine's impact flow through its logging wrapper
      // (SensorEngineModule.provideImpactManager).
      return new ImpactFlowLogger(sensorEngineProvider.get().getStateReporter(), trueMotionCoreHolder.getTracker("SEN.SensorEngineImpactManager"));
    }

    /**
     * Returns the same cached AlarmService as getSensorEngineController, so the event sink and the
     * alarm handler are one object over one alarm database.
     */
    @Override
    public final RecordingLifecycle2 getEventSink() {
      return alarmServiceProvider.get();
    }

    @Override
    public final RecordingAlarmHandler getSensorEngineController() {
      return alarmServiceProvider.get();
    }

    @Override
    public final TripRecordingToggle getSensorEngineProbe() {
      // The engine's crash detection switch.
      return new LoggedCrashDetector(sensorEngineProvider.get().getTripRecordingToggle(), trueMotionCoreHolder.getTracker("SEN.SensorEngineCrashManager"));
    }

    /**
     * Each call builds a new refresher over the shared cached recording-intent repository.
     */
    @Override
    public final SuspendAction getLocationTracker() {
      return new RecordingIntentRefresher(recordingIntentRepositoryProvider.get());
    }

    /**
     * Returns the raw cached engine, not the SensorEngineLoggingWrapper that the session
     * controller and the toggle receive.
     */
    @Override
    public final SensorEngine getSensorEngine() {
      return sensorEngineProvider.get();
    }

    /**
     * This getter and those below return DoubleCheck-cached objects, so repeated calls give the
     * same decorated instance.
     */
    @Override
    public final RecordingPermissionsManager getPermissionsManager() {
      return recordingPermissionsManagerProvider.get();
    }

    @Override
    public final RecordingDeviceManager getDeviceManager() {
      return recordingDeviceManagerProvider.get();
    }

    @Override
    public final RecordingManager getRecordingManager() {
      return recordingManagerProvider.get();
    }

    @Override
    public final DrivingDetector getDrivingDetector() {
      return drivingDetectorProvider.get();
    }

    @Override
    public final RecordingScheduler getRecordingScheduler() {
      return recordingSchedulerProvider.get();
    }

    @Override
    public final HardBrakeDetector getHardBrakeDetector() {
      return hardBrakeDetectorProvider.get();
    }

    @Override
    public final PlaybackManager getPlaybackManager() {
      return playbackManagerProvider.get();
    }

    @Override
    public final RecordingStateRefresher getStateRefresher() {
      return recordingStateRefresherProvider.get();
    }
  }
}
