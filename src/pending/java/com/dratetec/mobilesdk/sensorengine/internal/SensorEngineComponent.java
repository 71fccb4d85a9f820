package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import com.dratetec.mobilesdk.sensorengineinterface.internal.AuthService;
import com.dratetec.mobilesdk.sensorengineinterface.internal.EventReceiver;
import com.dratetec.mobilesdk.sensorengineinterface.internal.JwtTokenDataSource;
import com.dratetec.mobilesdk.sensorengine.internal.SensorDataSource;
import com.dratetec.mobilesdk.sensorengineinterface.internal.TokenStore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import unnamed.ConstantProvider;
import unnamed.ConstantProviders;
import unnamed.DelegatingProvider;
import unnamed.LazyProvider;
import unnamed.Scope;
import unnamed.ScopeContexts;
import unnamed.Scopes;

/**
 * Wires the sensor engine's object graph by hand and exposes parts of it through the AppComponent
 * getters. Most fields hold raw Provider values, so the compiler does not check what each one
 * yields. Each getter casts the result of get(), and a factory that yields another type fails with
 * a ClassCastException only when that getter is called. Wiring never fails on a wrong type.
 */
public final class SensorEngineComponent implements AppComponent {
    public final Context context;
    public Provider dispatcherSetProvider;
    public Provider tokenStoreProvider;
    public Provider serviceRegistryProvider;
    public ConstantProvider contextProvider;
    public Provider contextInfoProvider;
    public ConstantProvider sensorDataSourceProvider;
    public Provider tokenProviderHelperProvider;
    public Provider settingsProvider;
    public Provider deviceIdSupplierProvider;
    public Provider idGeneratorProvider;
    public Provider timeSourceProvider;
    public Provider timeKeeperProvider;
    public ConstantProvider engineConfigurationProvider;
    public Provider sensorHelperProvider;
    public Provider audioHelperProvider;
    public Provider clockHelperProvider;
    public Provider clockFactoryProvider;
    public Provider clockProvider;
    public SensorCache sensorCache;
    public Provider tupleProvider;
    public SessionHelper sessionHelper;
    public SensorConfigHelper sensorConfigHelper;
    public SensorSettingsHelper sensorSettingsHelper;
    public SensorEventHelper sensorEventHelper;
    public SensorRecordHelper sensorRecordHelper;
    public StateMachine stateMachine;
    public Provider objectFactoryProvider;
    public Provider serviceModuleProvider;
    public Provider executorFactoryProvider;
    public Provider executorProvider;
    public Provider scopeFactoryProvider;
    public Provider managerProvider;
    public Provider configProvider;
    public AndroidLocation androidLocation;
    public DatabaseSource databaseSource;
    public Provider sensorServiceProvider;
    public Provider serviceLocatorProvider;
    public Provider clientProvider;
    public Provider clientHolderProvider;
    public Provider serviceDefaultsProvider;
    public Provider schedulerProvider;
    public Provider notifierProvider;
    public Provider resultProvider;
    public Provider constantsProvider;
    public TimeProvider timeProvider;
    public DispatchHandler dispatchHandler;
    public ChainedHandler chainedHandler;
    public Provider builderSetProvider;
    public Provider builderNotifierProvider;
    public Provider builderResultProvider;
    public Provider engineCoreProvider;
    public Provider sensorCombinerProvider;
    public ConstantProvider receiverProvider;
    public ContextStore contextStore;
    public Provider contextRegistryProvider;
    public Provider configDispatchProvider;
    public ConfigDispatch configDispatch;
    public Provider pipelineProvider;
    public Provider binderProvider;
    public ContextMonitor contextMonitor;
    public Provider monitorTaskProvider;
    public Provider sensorCacheBinderProvider;
    public Provider contextStoreTaskProvider;
    public ContextProbe contextProbe;
    public ContextReader contextReader;
    public Provider probeTaskProvider;
    public Provider probeWatcherProvider;
    public ContextObserver contextObserver;
    public Provider observerTaskProvider;
    public ContextListener contextListener;
    public EmitterSource emitterSource;
    public Provider taskSetProvider;
    public ConstantProvider timedRuleProvider;
    public ConstantProvider dispatchRuleProvider;
    public ConstantProvider basicRuleProvider;
    public ConstantProvider plainRuleProvider;
    public ConstantProvider chainedRuleProvider;
    public ConstantProvider simpleRuleProvider;
    public ConstantProvider defaultRuleProvider;
    public ConstantProvider emptyRuleProvider;
    public Provider sessionPipelineProvider;
    public Provider sessionControllerProvider;
    public DeviceMonitor deviceMonitor;
    public Provider sessionManagerProvider;
    public Provider observerContextProvider;
    public StatusReporter statusReporter;
    public RegistryReporter registryReporter;
    public DelegatingProvider monitorDelegate;
    public Provider monitorStoreProvider;
    public Provider tokenTaskProvider;
    public ConfigDispatcher configDispatcher;
    public DeviceInfo deviceInfo;
    public Provider deviceInfoProvider;
    public UploadCoordinator uploadCoordinator;
    public SessionUploader sessionUploader;
    public SessionExporter sessionExporter;
    public Provider limitsProvider;
    public Provider probeCoordinatorProvider;
    public Provider probeCoordinatorBindingProvider;
    public ContextChecker contextChecker;
    public Provider contextCheckerProvider;
    public Provider contextCheckProvider;
    public Provider managerWrapperProvider;
    public Provider tokenOperationProvider;
    public Provider tokenManagerProvider;
    public Provider engineCoreReaderProvider;
    public Provider deviceStateProvider;
    public Provider deviceStateMonitorProvider;
    public Provider contextAdapterProvider;
    public ConfigReaderFactory configReaderFactory;
    public ConstantProvider jwtTokenDataSourceProvider;
    public Provider coordinatorProvider;
    public Provider contextScannerProvider;
    public ContextUtility contextUtility;
    public UtilityFactory utilityFactory;
    public Provider utilityProvider;
    public BatteryReader batteryReader;
    public BatteryMonitor batteryMonitor;
    public Provider tripDetectorProvider;
    public Provider storageProvider;
    public Provider tripProcessorProvider;
    public Provider storageReaderProvider;
    public Provider scannerBatteryProvider;
    public Provider scannerReceiverProvider;
    public Provider uploadLimitsProvider;
    public Provider uploadPolicyProvider;
    public ConstantProvider okHttpClientProvider;
    public Provider httpClientProvider;
    public UploadServiceFactory uploadServiceFactory;
    public ConstantProvider authServiceProvider;
    public Provider uploaderProvider;
    public Provider storageCleanerProvider;
    public Provider tokenServiceProvider;
    public Provider probeServiceProvider;
    public ContextExecutor contextExecutor;
    public ContextWorker contextWorker;
    public Provider configurationReaderProvider;
    public Provider configurationTaskProvider;
    public Provider workSchedulerProvider;
    public Provider httpSessionProvider;
    public Provider workCoordinatorProvider;
    public Provider sensorEngineProvider;
    public Provider engineControllerProvider;
    public AudioTimer audioTimer;
    public Provider scheduleTaskProvider;
    public Provider scheduleCoordinatorProvider;
    public Provider sharedDefaultsProvider;
    public Provider timerTaskProvider;
    public Provider counterProvider;
    public Provider counterStoreProvider;
    public Provider tokenGateProvider;
    public Provider timeLogProvider;
    public Provider checkerTaskProvider;
    public Provider flowRunnerProvider;
    public Provider checkerUploadProvider;
    public Provider checkerWorkProvider;
    public Provider observerScannerProvider;
    public Provider cleanupTaskProvider;
    public Provider notifierResultProvider;
    public Provider builderNotifierResultProvider;
    public Provider sessionStreamProvider;
    public StreamHandler streamHandler;
    public Provider eventsDispatchProvider;
    public EventsHandler eventsHandler;
    public ProbeHandler probeHandler;
    public SessionStateHandler sessionStateHandler;
    public ProbeStateHandler probeStateHandler;
    public Provider emitterHandlerProvider;
    public ListenerCoordinator listenerCoordinator;
    public ContextRecorder contextRecorder;
    public RecordingHandler recordingHandler;
    public RecordHandler recordHandler;
    public StreamStartHandler streamStartHandler;
    public StreamStopHandler streamStopHandler;
    public RecordingControlHandler recordingControlHandler;
    public ControllerHandler controllerHandler;
    public StreamStatusHandler streamStatusHandler;
    public Provider sessionQueueProvider;
    public QueueHandler queueHandler;
    public StreamPauseHandler streamPauseHandler;
    public StreamResumeHandler streamResumeHandler;
    public StreamResetHandler streamResetHandler;
    public FlagsHandler flagsHandler;
    public LabelsHandler labelsHandler;
    public ModeHandler modeHandler;
    public TimerHandler timerHandler;
    public EngineCoreHandler engineCoreHandler;
    public UtilityHandler utilityHandler;
    public QueueTimeHandler queueTimeHandler;
    public StreamEndHandler streamEndHandler;
    public EventsStartHandler eventsStartHandler;
    public EventsStopHandler eventsStopHandler;
    public Provider handlerRegistryProvider;
    public Provider clientTimeProvider;
    public Provider clientIdProvider;
    public Provider clientCheckProvider;
    public Provider jwtContextProvider;
    public Provider requestClientProvider;
    public Provider storageCheckProvider;
    public Provider clientStorageProvider;
    public Provider clientCoreProvider;
    public Provider clientCounterProvider;
    public Provider clientDeviceProvider;
    public Provider storageExecutorProvider;
    public Provider clientStorageExecutorProvider;
    public Provider clientTimerProvider;
    public JwtTimeHandler jwtTimeHandler;
    public Provider featureDefaultsProvider;
    public Provider featureServiceProvider;
    public Provider clientFeatureProvider;
    public Provider commandRegistryProvider;
    public Provider actionDispatcherProvider;
    public SensorClock sensorClock;
    public Provider actionHandlerProvider;
    public Provider checkFlowProvider;
    public Provider dataSourceWorkProvider;
    public Provider checkerModuleProvider;
    public ConfigurationHandler configurationHandler;
    public ConfigurationUpdater configurationUpdater;
    public FeatureHandler featureHandler;
    public CommandHandler commandHandler;
    public DefaultsChecker defaultsChecker;
    public Provider defaultsCheckerProvider;
    public Provider coreRegistryProvider;
    public Provider idRegistryProvider;
    public Provider idDefaultsProvider;
    public Provider idServiceProvider;
    public Provider commandProcessorProvider;
    public Provider configurationSnapshotProvider;
    public Provider receiverBridgeProvider;
    public Provider eventChannelProvider;
    public Provider featureLoaderProvider;
    public Provider featureStoreProvider;

    /**
     * Reads only its own parameters and the objects it creates, so it can run first. The wiring
     * methods that run later read many fields assigned here, such as dispatcherSetProvider,
     * contextProvider, executorProvider, engineCoreProvider and configDispatch.
     */
    public final void wireCoreComponents(Context context, SensorDataSource sensorDataSource,
                                         EngineConfiguration engineConfiguration, EventReceiver receiver) {
        // Assigned first because nearly every later part takes this provider. getDispatcherSet and
        // getDeviceReport read this same provider, so callers and internal consumers share one
        // dispatcher-set source.
        this.dispatcherSetProvider = LazyProvider.wrap(OneCmtInit.INSTANCE);
        Provider tokenHolderProvider = LazyProvider.wrap(TokenHolder.INSTANCE);
        // tokenHolderProvider is local, so the token holder can only be reached through
        // tokenStoreProvider.
        this.tokenStoreProvider = LazyProvider.wrap(new TokenWrapper(tokenHolderProvider));
        this.serviceRegistryProvider = LazyProvider.wrap(ServiceRegistryFactory.INSTANCE);
        this.contextProvider = ConstantProviders.of(context);
        ContextFactory contextFactory = new ContextFactory(this.contextProvider);
        ContextSupplier contextSupplier = new ContextSupplier(this.contextProvider, contextFactory);
        this.contextInfoProvider = LazyProvider.wrap(new ContextLookup(contextSupplier));
        this.sensorDataSourceProvider = ConstantProviders.of(sensorDataSource);
        this.tokenProviderHelperProvider = LazyProvider.wrap(TokenProviderHelper.INSTANCE);
        // Settings are built from the caller's SensorDataSource and the token helper. Both
        // providers must be assigned before this line, or the holder keeps a null reference.
        this.settingsProvider = LazyProvider.wrap(new SettingsWrapper(new SettingsHolder(this.sensorDataSourceProvider, this.tokenProviderHelperProvider)));
        this.deviceIdSupplierProvider = LazyProvider.wrap(new DeviceIdSupplier());
        // IDs come from the device-ID supplier. getIdSource and dozens of handlers get this same
        // idGeneratorProvider.
        this.idGeneratorProvider = LazyProvider.wrap(new IdWrapper(new IdGenerator(this.deviceIdSupplierProvider)));
        Provider clockSourceProvider = LazyProvider.wrap(ClockSource.INSTANCE);
        // The time source combines the Android context with the clock source. timeKeeperProvider,
        // the client timers, counters and time gates below all read from it.
        this.timeSourceProvider = LazyProvider.wrap(new TimeSource(this.contextProvider, clockSourceProvider));
        this.timeKeeperProvider = LazyProvider.wrap(new TimeWrapper(new TimeHolder(this.timeSourceProvider)));
        this.engineConfigurationProvider = ConstantProviders.of(engineConfiguration);
        this.sensorHelperProvider = LazyProvider.wrap(new SensorHelper(this.engineConfigurationProvider));
        this.audioHelperProvider = LazyProvider.wrap(AudioHelper.INSTANCE);
        this.clockHelperProvider = LazyProvider.wrap(new ClockHelper());
        this.clockFactoryProvider = LazyProvider.wrap(new ClockFactory());
        this.clockProvider = LazyProvider.wrap(new ClockWrapper(new ClockHolder(this.clockHelperProvider, this.clockFactoryProvider)));
        // Built once and passed by reference. The tuple holder, TimeProvider's cache reader,
        // Binder and SensorCacheBinder all share this one cache instance.
        this.sensorCache = new SensorCache(this.contextProvider);
        this.tupleProvider = LazyProvider.wrap(new TupleWrapper(new TupleHolder(this.sensorCache)));
        // Every helper from here to the StateMachine shares the same tupleProvider. Most of them
        // also share audioHelperProvider.
        this.sessionHelper = new SessionHelper(this.audioHelperProvider, this.tupleProvider);
        this.sensorConfigHelper = new SensorConfigHelper(this.tupleProvider);
        this.sensorSettingsHelper = new SensorSettingsHelper(this.tupleProvider, this.audioHelperProvider);
        this.sensorEventHelper = new SensorEventHelper(this.tupleProvider, this.audioHelperProvider);
        this.sensorRecordHelper = new SensorRecordHelper(this.tupleProvider);
        this.stateMachine = new StateMachine(this.tupleProvider, this.audioHelperProvider);
        this.objectFactoryProvider = LazyProvider.wrap(ObjectFactory.INSTANCE);
        StoreHelper storeHelper = new StoreHelper(this.tupleProvider, this.objectFactoryProvider);
        // Gathers all the helpers built just above into one service module. Each of them must be
        // assigned before this call, because the module receives the references as they stand now.
        this.serviceModuleProvider = LazyProvider.wrap(new ServiceProvider(new ServiceModule(this.sessionHelper, this.sensorConfigHelper, this.sensorSettingsHelper, this.sensorEventHelper, this.sensorRecordHelper, this.stateMachine, storeHelper, new StoreWrapper(this.tupleProvider, this.audioHelperProvider), new Registry(this.tupleProvider, this.audioHelperProvider), new Poller(this.tupleProvider))));
        this.executorFactoryProvider = LazyProvider.wrap(new ExecutorFactory());
        // Two executor paths exist. Async consumers get executorProvider, while the pipeline,
        // binders and context tasks get executorFactoryProvider directly.
        this.executorProvider = LazyProvider.wrap(new ExecutorProvider(new ExecutorHolder(this.executorFactoryProvider)));
        this.scopeFactoryProvider = LazyProvider.wrap(new ScopeFactory(this.executorProvider));
        this.managerProvider = LazyProvider.wrap(new ManagerFactory(this.tupleProvider, this.engineConfigurationProvider));
        this.configProvider = LazyProvider.wrap(new ConfigFactory(this.contextProvider));
        // androidLocation and databaseSource are single shared instances. The location instance
        // goes to both SensorWrapper and the service assembler, and later to the trip detector and
        // pipeline.
        this.androidLocation = new AndroidLocation(this.contextProvider);
        this.databaseSource = new DatabaseSource(this.contextProvider);
        Provider databaseServiceProvider = LazyProvider.wrap(new ServiceHelper(new DatabaseHelper(this.databaseSource)));
        SensorWrapper sensorWrapper = new SensorWrapper(this.androidLocation, databaseServiceProvider, this.dispatcherSetProvider);
        // SensorWrapper and the assembler receive the same androidLocation and
        // dispatcherSetProvider, so both see one location source.
        this.sensorServiceProvider = LazyProvider.wrap(new ServiceFactory(new SensorServiceAssembler(this.configProvider, this.androidLocation, sensorWrapper, this.dispatcherSetProvider)));
        this.serviceLocatorProvider = LazyProvider.wrap(new ServiceLocator(this.sensorServiceProvider));
        this.clientProvider = LazyProvider.wrap(new ClientFactory(this.executorProvider));
        this.clientHolderProvider = LazyProvider.wrap(new ClientHolder(this.clientProvider));
        this.serviceDefaultsProvider = LazyProvider.wrap(ServiceDefaults.INSTANCE);
        this.schedulerProvider = LazyProvider.wrap(SchedulerFactory.INSTANCE);
        // ProviderHelper and the later SchedulerWrapper wrap the same databaseSource and
        // schedulerProvider. They feed two separate notifier chains, the plain one here and the
        // builder one below.
        ProviderHelper providerHelper = new ProviderHelper(this.databaseSource, this.schedulerProvider);
        this.notifierProvider = LazyProvider.wrap(new NotifierFactory(providerHelper, this.executorProvider, this.idGeneratorProvider, this.engineConfigurationProvider));
        this.resultProvider = LazyProvider.wrap(new ResultFactory(this.engineConfigurationProvider, this.serviceDefaultsProvider, this.notifierProvider));
        this.constantsProvider = LazyProvider.wrap(ConstantsFactory.INSTANCE);
        // TimeProvider reads from the shared sensorCache. The Mapper and the TimedRule built in
        // wireSensorComponents both take this instance.
        this.timeProvider = new TimeProvider(new SensorCacheReader(this.sensorCache));
        Mapper mapper = new Mapper(this.timeProvider);
        // One DispatchHandler is shared by HandlerBuilder, ChainedHandler and DispatchRule.
        // ChainedHandler is in turn shared by ChainedBuilder and ChainedRule.
        this.dispatchHandler = new DispatchHandler(this.dispatcherSetProvider);
        HandlerBuilder handlerBuilder = new HandlerBuilder(this.dispatchHandler);
        PlainBuilder plainBuilder = new PlainBuilder();
        SimpleBuilder simpleBuilder = new SimpleBuilder();
        this.chainedHandler = new ChainedHandler(this.dispatchHandler);
        ChainedBuilder chainedBuilder = new ChainedBuilder(this.chainedHandler);
        this.builderSetProvider = LazyProvider.wrap(new BuilderSet(mapper, handlerBuilder, plainBuilder, simpleBuilder, chainedBuilder, new BasicBuilder(), new DefaultBuilder()));
        SchedulerWrapper schedulerWrapper = new SchedulerWrapper(this.databaseSource, this.schedulerProvider);
        this.builderNotifierProvider = LazyProvider.wrap(new BuilderNotifierFactory(this.builderSetProvider, schedulerWrapper, this.executorProvider, this.idGeneratorProvider, this.engineConfigurationProvider));
        this.builderResultProvider = LazyProvider.wrap(new BuilderResultFactory(this.engineConfigurationProvider, this.constantsProvider, this.builderNotifierProvider));
        // Merges the plain and builder result chains, so both chains must be wired before the
        // combiner.
        ResultCombiner resultCombiner = new ResultCombiner(this.resultProvider, this.builderResultProvider, this.engineConfigurationProvider);
        // The engine core is assembled from clock, services, scopes, manager, locator, client
        // holder and combined results. Much of the later wiring takes engineCoreProvider, so it
        // must be set in this first method.
        this.engineCoreProvider = LazyProvider.wrap(new EngineCoreFactory(new Assembler(this.clockProvider, this.serviceModuleProvider, this.scopeFactoryProvider, this.managerProvider, this.serviceLocatorProvider, this.clientHolderProvider, resultCombiner)));
        this.sensorCombinerProvider = LazyProvider.wrap(new SensorCombinerFactory(new SensorCombiner(this.engineCoreProvider, this.sensorHelperProvider)));
        // The caller's EventReceiver, shared by every part that reports outward.
        this.receiverProvider = ConstantProviders.of(receiver);
        this.contextStore = new ContextStore(this.contextProvider);
        this.contextRegistryProvider = LazyProvider.wrap(new ContextRegistryFactory(new ContextRegistry(this.contextProvider)));
        Provider dispatchProvider = LazyProvider.wrap(new DispatchFactory(this.dispatcherSetProvider));
        this.configDispatchProvider = LazyProvider.wrap(new ConfigDispatchFactory(this.configProvider, dispatchProvider));
        // A single ConfigDispatch instance, shared with the pipeline, probe task, session manager,
        // session uploader and events dispatch.
        this.configDispatch = new ConfigDispatch(this.configDispatchProvider, this.configProvider);
        this.pipelineProvider = LazyProvider.wrap(new PipelineFactory(new Pipeline(this.contextRegistryProvider, this.androidLocation, this.executorFactoryProvider, this.configDispatch)));
        // Binder takes the shared sensorCache, not a copy.
        this.binderProvider = LazyProvider.wrap(new BinderFactory(new Binder(this.sensorCache, this.executorFactoryProvider)));
    }

    /**
     * Requires wireSensorComponents and wireNetworkComponents to have run first. It reads
     * contextProbe, contextObserver, contextUtility, contextReader, emitterSource,
     * contextListener, sessionPipelineProvider, deviceInfo, deviceMonitor and
     * jwtTokenDataSourceProvider from the sensor step. It reads eventsDispatchProvider,
     * utilityProvider, streamHandler, batteryMonitor, batteryReader, timerTaskProvider,
     * storageProvider, counterStoreProvider and workCoordinatorProvider from the network step. A
     * field read before it is assigned is passed as null, and the receiver keeps that null.
     */
    public final void wireDependentComponents() {
        this.eventsHandler = new EventsHandler(this.eventsDispatchProvider, this.utilityProvider);
        this.probeHandler = new ProbeHandler(this.contextProbe, this.utilityProvider);
        // Each session-facing provider below wraps the same sessionPipelineProvider, so all
        // handlers act on one pipeline.
        Provider sessionStateProvider = LazyProvider.wrap(new SessionStateFactory(this.sessionPipelineProvider));
        this.sessionStateHandler = new SessionStateHandler(sessionStateProvider, this.timeKeeperProvider);
        this.probeStateHandler = new ProbeStateHandler(this.contextProbe, this.dispatcherSetProvider, this.contextObserver, this.timeKeeperProvider, this.contextUtility);
        EmitterHandler emitterHandler = new EmitterHandler(this.emitterSource);
        EmitterConfigHandler emitterConfigHandler = new EmitterConfigHandler(emitterHandler, this.configProvider);
        this.emitterHandlerProvider = LazyProvider.wrap(new EmitterHandlerFactory(emitterHandler, emitterConfigHandler));
        Provider listenerHandlerProvider = LazyProvider.wrap(new ListenerHandlerFactory(new ListenerHandler(this.contextListener)));
        this.listenerCoordinator = new ListenerCoordinator(this.emitterHandlerProvider, listenerHandlerProvider, this.dispatcherSetProvider, this.configProvider);
        this.contextRecorder = new ContextRecorder(this.contextProvider);
        RecorderReader recorderReader = new RecorderReader(this.contextRecorder, this.contextReader);
        RecorderConfig recorderConfig = new RecorderConfig(recorderReader, this.configProvider);
        Provider recorderProvider = LazyProvider.wrap(new RecorderFactory(recorderReader, recorderConfig));
        // batteryMonitor comes from wireNetworkComponents. The recording handler keeps whatever
        // reference it holds at this point.
        this.recordingHandler = new RecordingHandler(this.listenerCoordinator, recorderProvider, this.utilityProvider, this.batteryMonitor, this.idGeneratorProvider, this.dispatcherSetProvider);
        Provider sessionRecordProvider = LazyProvider.wrap(new SessionRecordFactory(this.sessionPipelineProvider));
        this.recordHandler = new RecordHandler(this.recordingHandler, this.sessionControllerProvider, this.objectFactoryProvider, this.idGeneratorProvider, this.timeKeeperProvider, sessionRecordProvider, this.utilityProvider);
        this.streamStartHandler = new StreamStartHandler(this.sessionStreamProvider, this.idGeneratorProvider);
        this.streamStopHandler = new StreamStopHandler(this.sessionStreamProvider, this.idGeneratorProvider);
        this.recordingControlHandler = new RecordingControlHandler(this.recordingHandler, this.sessionControllerProvider, this.idGeneratorProvider);
        TimeIdHandler timeIdHandler = new TimeIdHandler(this.idGeneratorProvider, this.timeKeeperProvider);
        this.controllerHandler = new ControllerHandler(timeIdHandler, this.sessionControllerProvider, this.idGeneratorProvider);
        this.streamStatusHandler = new StreamStatusHandler(this.sessionStreamProvider, this.idGeneratorProvider);
        this.sessionQueueProvider = LazyProvider.wrap(new SessionQueueFactory(this.sessionPipelineProvider));
        this.queueHandler = new QueueHandler(this.sessionQueueProvider, this.idGeneratorProvider, this.timeKeeperProvider);
        this.streamPauseHandler = new StreamPauseHandler(this.sessionStreamProvider, this.idGeneratorProvider);
        this.streamResumeHandler = new StreamResumeHandler(this.sessionStreamProvider, this.idGeneratorProvider);
        this.streamResetHandler = new StreamResetHandler(this.sessionStreamProvider, this.idGeneratorProvider);
        Provider sessionFlagsProvider = LazyProvider.wrap(new SessionFlagsFactory(this.sessionPipelineProvider));
        this.flagsHandler = new FlagsHandler(sessionFlagsProvider, this.idGeneratorProvider, this.timeKeeperProvider);
        Provider sessionLabelsProvider = LazyProvider.wrap(new SessionLabelsFactory(this.sessionPipelineProvider));
        this.labelsHandler = new LabelsHandler(sessionLabelsProvider, this.timeKeeperProvider);
        Provider sessionModeProvider = LazyProvider.wrap(new SessionModeFactory(this.sessionPipelineProvider));
        this.modeHandler = new ModeHandler(this.utilityProvider, sessionModeProvider, this.idGeneratorProvider, this.timeKeeperProvider);
        DeviceInfoReader deviceInfoReader = new DeviceInfoReader(this.deviceInfo);
        // deviceInfo and deviceMonitor are read here. Both are set in wireSensorComponents, and
        // the device monitor must exist before the timer handler takes it.
        TimerRequest timerRequest = new TimerRequest(this.idGeneratorProvider, this.timeKeeperProvider, this.contextScannerProvider, deviceInfoReader, this.dispatcherSetProvider, this.audioHelperProvider, this.settingsProvider);
        TimerRequestHandler timerRequestHandler = new TimerRequestHandler(timerRequest);
        this.timerHandler = new TimerHandler(this.timerTaskProvider, this.idGeneratorProvider, this.timeKeeperProvider, this.deviceMonitor, timerRequestHandler);
        this.engineCoreHandler = new EngineCoreHandler(this.engineCoreProvider);
        this.utilityHandler = new UtilityHandler(this.idGeneratorProvider, this.timeKeeperProvider, this.utilityProvider);
        this.queueTimeHandler = new QueueTimeHandler(this.sessionQueueProvider, this.timeKeeperProvider);
        this.streamEndHandler = new StreamEndHandler(this.sessionStreamProvider, this.idGeneratorProvider);
        Provider eventOptionsProvider = LazyProvider.wrap(new EventOptionsFactory());
        EventTimeHandler eventTimeHandler = new EventTimeHandler(this.timeKeeperProvider, eventOptionsProvider);
        this.eventsStartHandler = new EventsStartHandler(this.eventsDispatchProvider, eventTimeHandler);
        this.eventsStopHandler = new EventsStopHandler(this.eventsDispatchProvider, eventTimeHandler);
        Provider recorderBatteryProvider = LazyProvider.wrap(new RecorderBatteryFactory(new RecorderBattery(this.contextRecorder, this.configProvider, this.batteryReader)));
        BatteryHandler batteryHandler = new BatteryHandler(recorderBatteryProvider, this.timeKeeperProvider, this.engineCoreProvider);
        BatteryCoreHandler batteryCoreHandler = new BatteryCoreHandler(recorderBatteryProvider, this.engineCoreProvider);
        // Receives 27 handlers by position. streamHandler comes from wireNetworkComponents and the
        // rest are built above in this method. Any handler added here must be assigned before this
        // line. The arguments are untyped or closely typed, so swapping two of them may still
        // compile.
        this.handlerRegistryProvider = LazyProvider.wrap(new HandlerRegistryFactory(this.streamHandler, this.eventsHandler, this.probeHandler, this.sessionStateHandler, this.probeStateHandler, this.recordHandler, this.streamStartHandler, this.streamStopHandler, this.recordingControlHandler, this.controllerHandler, this.streamStatusHandler, this.queueHandler, this.streamPauseHandler, this.streamResumeHandler, this.streamResetHandler, this.flagsHandler, this.labelsHandler, this.modeHandler, this.timerHandler, this.engineCoreHandler, this.utilityHandler, this.queueTimeHandler, this.streamEndHandler, this.eventsStartHandler, this.eventsStopHandler, batteryHandler, batteryCoreHandler));
        this.clientTimeProvider = LazyProvider.wrap(new ClientTimeFactory(this.timeSourceProvider, this.audioHelperProvider, this.clientProvider));
        this.clientIdProvider = LazyProvider.wrap(new ClientIdFactory(this.idGeneratorProvider, this.clientProvider));
        this.clientCheckProvider = LazyProvider.wrap(new ClientCheckFactory(this.clientProvider));
        this.jwtContextProvider = LazyProvider.wrap(new JwtContextFactory(this.contextProvider, this.jwtTokenDataSourceProvider));
        TimeGuard timeGuard = new TimeGuard(this.timeKeeperProvider);
        // Both token-store parameters receive the same tokenStoreProvider, so they see one store.
        // tokenOperationProvider comes from wireSensorComponents.
        RequestHandler requestHandler = new RequestHandler(this.tokenStoreProvider, this.tokenStoreProvider, timeGuard, this.sensorServiceProvider, this.clientHolderProvider, this.settingsProvider, this.utilityProvider, this.idGeneratorProvider, this.tokenOperationProvider);
        // The request-handler factory is built here, with requestHandler already constructed, and
        // passed to RequestClientFactory through requestHandlerProvider.
        ConstantProvider requestHandlerProvider = ConstantProviders.of(new RequestHandlerFactory(requestHandler));
        this.requestClientProvider = LazyProvider.wrap(new RequestClientFactory(this.receiverProvider, this.jwtContextProvider, requestHandlerProvider, this.clientProvider));
        this.storageCheckProvider = LazyProvider.wrap(new StorageCheckFactory(this.storageProvider));
        Provider deviceMonitorProvider = LazyProvider.wrap(new DeviceMonitorFactory(this.deviceMonitor));
        Provider storageMonitorProvider = LazyProvider.wrap(new StorageMonitorFactory(this.storageCheckProvider, this.idGeneratorProvider, deviceMonitorProvider));
        this.clientStorageProvider = LazyProvider.wrap(new ClientStorageFactory(this.clientProvider, storageMonitorProvider));
        this.clientCoreProvider = LazyProvider.wrap(new ClientCoreFactory(this.clientProvider, this.engineCoreProvider, this.clockHelperProvider));
        this.clientCounterProvider = LazyProvider.wrap(new ClientCounterFactory(this.counterStoreProvider, this.clientProvider));
        this.clientDeviceProvider = LazyProvider.wrap(new ClientDeviceFactory(this.deviceIdSupplierProvider, this.clientProvider));
        this.storageExecutorProvider = LazyProvider.wrap(new StorageExecutorFactory(this.storageProvider, this.executorProvider));
        this.clientStorageExecutorProvider = LazyProvider.wrap(new ClientStorageExecutorFactory(this.storageExecutorProvider, this.clientProvider));
        this.clientTimerProvider = LazyProvider.wrap(new ClientTimerFactory(this.timeSourceProvider, this.counterStoreProvider, this.receiverProvider, this.clientProvider));
        this.jwtTimeHandler = new JwtTimeHandler(this.jwtTokenDataSourceProvider, this.timeSourceProvider);
        this.featureDefaultsProvider = LazyProvider.wrap(FeatureDefaultsFactory.INSTANCE);
        FeatureRequest featureRequest = new FeatureRequest(this.tokenOperationProvider, this.utilityProvider, this.settingsProvider, this.idGeneratorProvider, this.featureDefaultsProvider);
        this.featureServiceProvider = LazyProvider.wrap(new FeatureServiceFactory(this.jwtTimeHandler, this.contextProvider, this.executorFactoryProvider, featureRequest));
        this.clientFeatureProvider = LazyProvider.wrap(new ClientFeatureFactory(this.clientProvider, this.featureServiceProvider));
        this.commandRegistryProvider = LazyProvider.wrap(new CommandRegistryFactory());
        Provider clientCommandProvider = LazyProvider.wrap(new ClientCommandFactory(this.clientProvider, this.commandRegistryProvider));
        // Twelve client providers, each built on the same clientProvider. All of them must be
        // assigned above before this set is created.
        Provider clientSetProvider = LazyProvider.wrap(new ClientSetFactory(this.clientTimeProvider, this.clientIdProvider, this.clientCheckProvider, this.requestClientProvider, this.clientStorageProvider, this.clientCoreProvider, this.clientCounterProvider, this.clientDeviceProvider, this.clientStorageExecutorProvider, this.clientTimerProvider, this.clientFeatureProvider, clientCommandProvider));
        // ActionDispatcher and the ActionHandler below share the same engine core, handler
        // registry and executor providers.
        ActionDispatcher actionDispatcher = new ActionDispatcher(this.engineCoreProvider, this.handlerRegistryProvider, clientSetProvider, this.executorProvider, this.engineConfigurationProvider);
        this.actionDispatcherProvider = LazyProvider.wrap(new ActionDispatcherFactory(actionDispatcher));
        SharedClock sharedClock = new SharedClock(this.sharedDefaultsProvider, this.clockHelperProvider);
        SharedClockSource sharedClockSource = new SharedClockSource(this.sharedDefaultsProvider, this.clockFactoryProvider);
        // Both clock pieces read sharedDefaultsProvider, which is set in wireNetworkComponents.
        this.sensorClock = new SensorClock(this.sensorHelperProvider, sharedClock, sharedClockSource);
        this.actionHandlerProvider = LazyProvider.wrap(new ActionHandlerFactory(new ActionHandler(this.engineCoreProvider, this.handlerRegistryProvider, this.executorProvider)));
        // checkerUploadProvider, checkerWorkProvider and scheduleTaskProvider come from
        // wireNetworkComponents. contextCheckerProvider comes from wireSensorComponents.
        this.checkFlowProvider = LazyProvider.wrap(new CheckFlowFactory(new CheckFlow(this.engineCoreProvider, this.checkerUploadProvider, this.contextCheckerProvider, this.checkerWorkProvider, this.executorProvider, this.scheduleTaskProvider)));
        this.dataSourceWorkProvider = LazyProvider.wrap(new DataSourceWorkFactory(this.sensorDataSourceProvider, this.workCoordinatorProvider, this.deviceMonitor));
        this.checkerModuleProvider = LazyProvider.wrap(new CheckerTaskModule(this.contextChecker));
        this.configurationHandler = new ConfigurationHandler(this.engineConfigurationProvider);
        this.configurationUpdater = new ConfigurationUpdater(this.timeSourceProvider, this.engineConfigurationProvider, this.receiverProvider, this.configurationHandler, this.executorProvider, this.featureServiceProvider);
        Provider featureOptionsProvider = LazyProvider.wrap(FeatureOptionsFactory.INSTANCE);
        this.featureHandler = new FeatureHandler(this.receiverProvider, this.featureServiceProvider, this.executorProvider, new FeatureOptions(featureOptionsProvider));
        this.commandHandler = new CommandHandler(this.commandRegistryProvider, this.featureServiceProvider, this.executorProvider);
        // Built here but wrapped into defaultsCheckerProvider only in wireFinalComponents, so
        // getDefaultsCheck depends on both steps.
        this.defaultsChecker = new DefaultsChecker(this.featureDefaultsProvider, this.contextChecker);
    }

    /**
     * Runs last because it gathers output from every other step. From wireDependentComponents it
     * reads defaultsChecker, actionDispatcherProvider, actionHandlerProvider, sensorClock,
     * checkFlowProvider, dataSourceWorkProvider, checkerModuleProvider, configurationHandler,
     * configurationUpdater, featureHandler and commandHandler. It reads uploadCoordinator,
     * sessionUploader and sessionExporter from the sensor step, and audioTimer, httpClientProvider
     * and authServiceProvider from the network step.
     */
    public final void wireFinalComponents() {
        // defaultsChecker is handed to wrap in the same way as the factories elsewhere. It must
        // already be non-null here.
        this.defaultsCheckerProvider = LazyProvider.wrap(this.defaultsChecker);
        this.coreRegistryProvider = LazyProvider.wrap(new CoreRegistryFactory(this.engineCoreProvider, this.serviceRegistryProvider));
        this.idRegistryProvider = LazyProvider.wrap(new IdRegistryFactory(this.idGeneratorProvider));
        this.idDefaultsProvider = LazyProvider.wrap(IdDefaultsFactory.INSTANCE);
        Provider idOptionsProvider = LazyProvider.wrap(IdOptionsFactory.INSTANCE);
        this.idServiceProvider = LazyProvider.wrap(new IdServiceFactory(this.idRegistryProvider, this.idDefaultsProvider, idOptionsProvider));
        ReceiverExecutor receiverExecutor = new ReceiverExecutor(this.receiverProvider, this.executorProvider);
        // Arguments are matched only by position, and most are raw Provider values, so a swapped
        // pair still compiles. tokenGateProvider is passed in two positions.
        CommandSet commandSet = new CommandSet(this.audioHelperProvider, this.timeSourceProvider, this.sensorCombinerProvider, this.uploadCoordinator, this.sessionManagerProvider, this.sessionUploader, this.sessionExporter, this.tokenStoreProvider, this.configDispatchProvider, this.engineControllerProvider, this.builderResultProvider, this.resultProvider, this.audioTimer, this.scheduleCoordinatorProvider, this.tokenOperationProvider, this.sharedDefaultsProvider, this.tokenGateProvider, this.timeLogProvider, this.checkerTaskProvider, this.flowRunnerProvider, this.checkerUploadProvider, this.contextCheckerProvider, this.checkerWorkProvider, this.observerScannerProvider, this.cleanupTaskProvider, this.notifierResultProvider, this.builderNotifierResultProvider, this.actionDispatcherProvider, this.sensorClock, this.actionHandlerProvider, this.tripProcessorProvider, this.checkFlowProvider, this.tokenProviderHelperProvider, this.dataSourceWorkProvider, this.checkerModuleProvider, this.receiverProvider, this.configurationHandler, this.configurationUpdater, this.featureHandler, this.commandHandler, this.defaultsCheckerProvider, this.coreRegistryProvider, this.idServiceProvider, this.tokenGateProvider, this.timerTaskProvider, receiverExecutor, this.storageExecutorProvider);
        CommandList commandList = new CommandList(this.audioHelperProvider, this.timeSourceProvider, this.tokenStoreProvider, this.configDispatchProvider, this.engineControllerProvider, this.builderResultProvider, this.resultProvider, this.audioTimer, this.scheduleCoordinatorProvider, this.tokenOperationProvider, this.sharedDefaultsProvider, this.tokenGateProvider, this.timeLogProvider, this.dataSourceWorkProvider, this.checkerModuleProvider, this.receiverProvider, this.configurationHandler, this.engineCoreProvider, this.flowRunnerProvider, this.actionDispatcherProvider, this.sensorClock, this.featureHandler, this.commandHandler, this.defaultsCheckerProvider, this.tokenProviderHelperProvider, this.builderNotifierResultProvider);
        // The command bundle joins the set and the list under the sensor helper. The processor
        // below is exposed as the CommandDispatcher.
        CommandBundle commandBundle = new CommandBundle(this.sensorHelperProvider, commandSet, commandList);
        CommandProcessor commandProcessor = new CommandProcessor(commandBundle, this.engineConfigurationProvider, this.audioHelperProvider, this.receiverProvider, this.featureServiceProvider);
        this.commandProcessorProvider = LazyProvider.wrap(new CommandProcessorFactory(commandProcessor, this.executorProvider));
        this.configurationSnapshotProvider = LazyProvider.wrap(new ConfigurationSnapshotFactory(this.engineConfigurationProvider));
        this.receiverBridgeProvider = LazyProvider.wrap(new ReceiverBridgeFactory(this.receiverProvider));
        Provider eventDefaultsProvider = LazyProvider.wrap(EventDefaultsFactory.INSTANCE);
        this.eventChannelProvider = LazyProvider.wrap(new EventChannelFactory(eventDefaultsProvider));
        Provider httpFeatureProvider = LazyProvider.wrap(new HttpFeatureFactory(this.httpClientProvider));
        FeatureDownloader featureDownloader = new FeatureDownloader(httpFeatureProvider);
        // The feature loader uses httpClientProvider and authServiceProvider, which are assigned
        // in wireNetworkComponents.
        this.featureLoaderProvider = LazyProvider.wrap(new FeatureLoaderFactory(this.contextProvider, featureDownloader, this.featureServiceProvider, this.executorProvider, this.authServiceProvider));
        this.featureStoreProvider = LazyProvider.wrap(new FeatureStoreFactory(this.featureServiceProvider, this.executorProvider));
    }

    /**
     * Needs wireCoreComponents to have run first. It must run before wireNetworkComponents, which
     * reads utilityFactory, contextScannerProvider, coordinatorProvider, tokenManagerProvider,
     * contextCheckProvider, probeCoordinatorBindingProvider, contextChecker, contextObserver,
     * sessionPipelineProvider and limitsProvider from here.
     */
    public final void wireSensorComponents(JwtTokenDataSource jwtTokenDataSource) {
        this.contextMonitor = new ContextMonitor(this.contextProvider);
        this.monitorTaskProvider = LazyProvider.wrap(new MonitorTaskFactory(new MonitorTask(this.contextProvider, this.executorFactoryProvider, this.contextMonitor)));
        this.sensorCacheBinderProvider = LazyProvider.wrap(new SensorCacheBinderFactory(new SensorCacheBinder(this.sensorCache)));
        this.contextStoreTaskProvider = LazyProvider.wrap(new ContextStoreTaskFactory(new ContextStoreTask(this.contextProvider, this.contextStore, this.executorFactoryProvider)));
        this.contextProbe = new ContextProbe(this.contextProvider);
        this.contextReader = new ContextReader(this.contextProvider);
        this.probeTaskProvider = LazyProvider.wrap(new ProbeTaskFactory(new ProbeTask(this.contextProbe, this.contextReader, this.dispatcherSetProvider, this.configProvider, this.configDispatch)));
        ContextWatcher contextWatcher = new ContextWatcher(this.contextProvider);
        Provider probeWatcherFactoryProvider = LazyProvider.wrap(new ProbeWatcherFactory(this.contextProbe, contextWatcher, this.tokenProviderHelperProvider));
        this.probeWatcherProvider = LazyProvider.wrap(new ProbeWatcherTaskFactory(probeWatcherFactoryProvider));
        this.contextObserver = new ContextObserver(this.contextProvider);
        ContextSensor contextSensor = new ContextSensor(this.contextProvider);
        this.observerTaskProvider = LazyProvider.wrap(new ObserverTaskFactory(new ObserverTask(this.contextObserver, contextSensor)));
        this.contextListener = new ContextListener(this.contextProvider);
        ContextEmitter contextEmitter = new ContextEmitter(this.contextProvider);
        this.emitterSource = new EmitterSource(contextEmitter);
        Provider listenerTaskProvider = LazyProvider.wrap(new ListenerTaskFactory(new ListenerTask(this.contextListener, this.emitterSource, this.configProvider, this.dispatcherSetProvider)));
        // Nine context tasks. pipelineProvider and binderProvider come from wireCoreComponents,
        // and the other seven are assigned just above.
        this.taskSetProvider = LazyProvider.wrap(new TaskSetFactory(this.pipelineProvider, this.binderProvider, this.monitorTaskProvider, this.sensorCacheBinderProvider, this.contextStoreTaskProvider, this.probeTaskProvider, this.probeWatcherProvider, this.observerTaskProvider, listenerTaskProvider));
        // Each rule is built once and held by its own constant provider. fallbackRuleProvider
        // stays local, so only the rule engine can reach it.
        this.timedRuleProvider = ConstantProviders.of(new TimedRuleFactory(new TimedRule(this.timeProvider)));
        this.dispatchRuleProvider = ConstantProviders.of(new DispatchRuleFactory(new DispatchRule(this.dispatchHandler)));
        this.basicRuleProvider = ConstantProviders.of(new BasicRuleFactory(new BasicRule()));
        this.plainRuleProvider = ConstantProviders.of(new PlainRuleFactory(new PlainRule()));
        this.chainedRuleProvider = ConstantProviders.of(new ChainedRuleFactory(new ChainedRule(this.chainedHandler)));
        this.simpleRuleProvider = ConstantProviders.of(new SimpleRuleFactory(new SimpleRule()));
        this.defaultRuleProvider = ConstantProviders.of(new DefaultRuleFactory(new DefaultRule()));
        this.emptyRuleProvider = ConstantProviders.of(new EmptyRuleFactory(new EmptyRule()));
        ConstantProvider fallbackRuleProvider = ConstantProviders.of(new FallbackRuleFactory(new FallbackRule()));
        Provider ruleEngineProvider = LazyProvider.wrap(new RuleEngineFactory(this.taskSetProvider, this.notifierProvider, this.timedRuleProvider, this.dispatchRuleProvider, this.basicRuleProvider, this.plainRuleProvider, this.chainedRuleProvider, this.simpleRuleProvider, this.defaultRuleProvider, this.emptyRuleProvider, fallbackRuleProvider));
        // The single session pipeline. The session controller, manager, stream, events, queue,
        // flags, labels, mode, state and record providers all wrap this one.
        this.sessionPipelineProvider = LazyProvider.wrap(new SessionPipelineFactory(this.engineConfigurationProvider, this.taskSetProvider, this.builderSetProvider, ruleEngineProvider));
        this.sessionControllerProvider = LazyProvider.wrap(new SessionControllerFactory(this.sessionPipelineProvider));
        // Must be assigned before the session manager on the next line. It is shared with the
        // device limits check, timer handler, storage monitor and data-source work.
        this.deviceMonitor = new DeviceMonitor(this.contextProvider);
        this.sessionManagerProvider = LazyProvider.wrap(new SessionManagerFactory(this.contextProvider, this.contextStore, this.sessionControllerProvider, this.engineCoreProvider, this.configDispatch, this.executorProvider, this.deviceMonitor, this.receiverProvider, this.dispatcherSetProvider));
        this.observerContextProvider = LazyProvider.wrap(new ObserverContextFactory(this.contextObserver, this.contextProvider));
        this.statusReporter = new StatusReporter(this.contextProvider, this.dispatcherSetProvider, this.configProvider, this.contextMonitor);
        this.registryReporter = new RegistryReporter(this.contextProvider, this.configProvider, this.contextRegistryProvider, this.contextStore);
        // Creates the cycle that the comment below resolves. The monitor factory needs
        // trackerProvider, which needs monitorStoreProvider, which needs monitorSourceProvider,
        // which needs this delegate. Nothing may call get() on the delegate before setDelegate
        // below.
        this.monitorDelegate = new DelegatingProvider();
        Provider monitorSourceProvider = LazyProvider.wrap(new MonitorSourceFactory(this.monitorDelegate));
        this.monitorStoreProvider = LazyProvider.wrap(new MonitorStoreFactory(this.contextProvider, monitorSourceProvider));
        ContextTracker contextTracker = new ContextTracker(this.contextProvider);
        Provider trackerProvider = LazyProvider.wrap(new TrackerFactory(this.monitorStoreProvider, contextTracker));
        MonitorFactory monitorFactory = new MonitorFactory(this.dispatcherSetProvider, this.observerContextProvider, this.statusReporter, this.registryReporter, trackerProvider);
        // The monitor and its store depend on each other, so the delegate is bound after both exist.
        DelegatingProvider.setDelegate(this.monitorDelegate, LazyProvider.wrap(monitorFactory));
        this.tokenTaskProvider = LazyProvider.wrap(new TokenTaskFactory(this.tokenProviderHelperProvider));
        this.configDispatcher = new ConfigDispatcher(this.configProvider, this.dispatcherSetProvider);
        // One DeviceInfo shared by deviceInfoProvider, the session exporter, DeviceState,
        // DeviceStateMonitor and DeviceInfoReader.
        this.deviceInfo = new DeviceInfo(this.contextProvider);
        this.deviceInfoProvider = LazyProvider.wrap(new DeviceInfoFactory(this.deviceInfo, this.contextProvider));
        // Receives the delegate itself, the same object that getMonitor reads.
        this.uploadCoordinator = new UploadCoordinator(this.receiverProvider, this.engineCoreProvider, this.sessionManagerProvider, this.monitorDelegate, this.tokenTaskProvider, this.configDispatcher, this.dispatcherSetProvider, this.deviceInfoProvider);
        this.sessionUploader = new SessionUploader(this.contextProvider, this.configDispatch, this.contextMonitor, this.executorProvider, this.receiverProvider, this.engineCoreProvider, this.dispatcherSetProvider);
        this.sessionExporter = new SessionExporter(this.executorProvider, this.receiverProvider, this.engineCoreProvider, this.contextProvider, this.deviceInfo);
        this.limitsProvider = LazyProvider.wrap(LimitsFactory.INSTANCE);
        DeviceLimitsCheck deviceLimitsCheck = new DeviceLimitsCheck(this.deviceMonitor, this.configProvider, this.sensorServiceProvider, this.limitsProvider, this.dispatcherSetProvider);
        Provider deviceLimitsProvider = LazyProvider.wrap(new DeviceLimitsCheckFactory(deviceLimitsCheck));
        this.probeCoordinatorProvider = LazyProvider.wrap(new ProbeCoordinatorFactory(this.contextProbe, this.engineCoreProvider, this.executorProvider, deviceLimitsProvider));
        this.probeCoordinatorBindingProvider = LazyProvider.wrap(new ProbeCoordinatorBinding(this.probeCoordinatorProvider));
        this.contextChecker = new ContextChecker(this.contextProvider);
        this.contextCheckerProvider = LazyProvider.wrap(new ContextCheckerFactory(this.contextChecker));
        this.contextCheckProvider = LazyProvider.wrap(new ContextCheckFactory(this.contextProvider));
        this.managerWrapperProvider = LazyProvider.wrap(new ManagerWrapperFactory(this.managerProvider));
        // Must be assigned before tokenManagerProvider on the next line. It is also read in the
        // network, dependent and final steps.
        this.tokenOperationProvider = LazyProvider.wrap(new TokenOperationFactory(this.tokenProviderHelperProvider));
        this.tokenManagerProvider = LazyProvider.wrap(new TokenManagerFactory(this.tokenStoreProvider, this.managerWrapperProvider, this.tokenOperationProvider));
        this.engineCoreReaderProvider = LazyProvider.wrap(new EngineCoreReaderFactory(new EngineCoreReader(this.engineCoreProvider)));
        this.deviceStateProvider = LazyProvider.wrap(new DeviceStateFactory(new DeviceState(this.contextProvider, this.deviceInfo, this.dispatcherSetProvider)));
        this.deviceStateMonitorProvider = LazyProvider.wrap(new DeviceStateMonitorFactory(new DeviceStateMonitor(this.deviceInfo, this.deviceStateProvider)));
        this.contextAdapterProvider = LazyProvider.wrap(new ContextAdapterFactory(new ContextAdapterTask(new ContextAdapter(this.contextProvider))));
        this.configReaderFactory = new ConfigReaderFactory(new ConfigReader(this.dispatcherSetProvider, this.configProvider));
        // Must be assigned before coordinatorProvider on the next line and before
        // jwtContextProvider and JwtTimeHandler in wireDependentComponents.
        this.jwtTokenDataSourceProvider = ConstantProviders.of(jwtTokenDataSource);
        this.coordinatorProvider = LazyProvider.wrap(new CoordinatorFactory(this.engineCoreReaderProvider, this.observerContextProvider, this.deviceStateMonitorProvider, this.contextAdapterProvider, this.configReaderFactory, this.jwtTokenDataSourceProvider, this.audioHelperProvider));
        this.contextScannerProvider = LazyProvider.wrap(new ContextScannerFactory(new ContextScanner(this.contextProvider)));
        this.contextUtility = new ContextUtility(this.contextProvider);
        // Read by the first line of wireNetworkComponents.
        this.utilityFactory = new UtilityFactory(this.contextUtility);
    }

    @Override
    public final SensorEngine getSensorEngine() {
        // The engine combines the uploader, token service, probe service and work coordinator,
        // which are wired in wireNetworkComponents.
        return (SensorEngine) sensorEngineProvider.get();
    }

    /**
     * The wiring calls must keep this order. Each step passes fields from earlier steps to
     * constructors by value, so running a step early hands null to objects that keep it. Calling a
     * wiring method again replaces the fields, but objects built earlier keep their old
     * references.
     */
    public SensorEngineComponent(Context context, final OkHttpClient okHttpClient,
                                 final SensorDataSource sensorDataSource, EngineConfiguration engineConfiguration,
                                 final AuthService authService, JwtTokenDataSource jwtTokenDataSource,
                                 EventReceiver receiver) {
        // Stored before wiring. getConfigurationContext reads this field, not contextProvider.
        this.context = context;
        wireCoreComponents(context, sensorDataSource, engineConfiguration, receiver);
        wireSensorComponents(jwtTokenDataSource);
        wireNetworkComponents(okHttpClient, authService);
        wireDependentComponents();
        wireFinalComponents();
    }

    /**
     * Needs wireCoreComponents and wireSensorComponents to have run first. It must run before
     * wireDependentComponents, which reads streamHandler, eventsDispatchProvider, utilityProvider,
     * batteryMonitor, timerTaskProvider, counterStoreProvider, storageProvider,
     * sharedDefaultsProvider and workCoordinatorProvider from here.
     */
    public final void wireNetworkComponents(final OkHttpClient okHttpClient, final AuthService authService) {
        // Assigned first because the trip detector below and several handlers in
        // wireDependentComponents take it. utilityFactory must already be set by
        // wireSensorComponents.
        this.utilityProvider = LazyProvider.wrap(new UtilityProviderFactory(this.utilityFactory));
        this.batteryReader = new BatteryReader(this.contextProvider);
        this.batteryMonitor = new BatteryMonitor(this.batteryReader);
        this.tripDetectorProvider = LazyProvider.wrap(new TripDetectorFactory(this.idGeneratorProvider, this.configProvider, this.androidLocation, this.sensorServiceProvider, this.dispatcherSetProvider, this.contextCheckProvider, this.tokenManagerProvider, this.coordinatorProvider, this.contextScannerProvider, this.utilityProvider, this.batteryMonitor));
        Provider storageOptionsProvider = LazyProvider.wrap(new StorageOptionsFactory());
        this.storageProvider = LazyProvider.wrap(new StorageFactory(this.contextProvider, storageOptionsProvider));
        this.tripProcessorProvider = LazyProvider.wrap(new TripProcessorFactory(new TripProcessor(this.probeCoordinatorBindingProvider, this.executorProvider, this.engineCoreProvider, this.contextCheckerProvider, this.tripDetectorProvider, this.storageProvider)));
        this.storageReaderProvider = LazyProvider.wrap(new StorageReaderFactory(this.storageProvider));
        this.scannerBatteryProvider = LazyProvider.wrap(new ScannerBatteryFactory(this.contextScannerProvider, this.batteryMonitor));
        Provider receiverBoundProvider = LazyProvider.wrap(new ReceiverFactory(this.receiverProvider));
        this.scannerReceiverProvider = LazyProvider.wrap(new ScannerReceiverFactory(this.scannerBatteryProvider, receiverBoundProvider));
        this.uploadLimitsProvider = LazyProvider.wrap(UploadLimitsFactory.INSTANCE);
        Provider uploadDefaultsProvider = LazyProvider.wrap(UploadDefaultsFactory.INSTANCE);
        Provider uploadSettingsProvider = LazyProvider.wrap(new UploadSettingsFactory(this.uploadLimitsProvider, uploadDefaultsProvider));
        this.uploadPolicyProvider = LazyProvider.wrap(new UploadPolicyFactory(uploadSettingsProvider));
        // The caller's OkHttpClient. All HTTP paths go through httpClientProvider below: upload
        // service, token requests, sessions, loader and, in wireFinalComponents, the feature
        // download.
        this.okHttpClientProvider = ConstantProviders.of(okHttpClient);
        Provider httpDefaultsProvider = LazyProvider.wrap(HttpDefaultsFactory.INSTANCE);
        this.httpClientProvider = LazyProvider.wrap(new HttpClientFactory(this.okHttpClientProvider, this.engineConfigurationProvider, httpDefaultsProvider));
        Provider httpServiceProvider = LazyProvider.wrap(new HttpServiceFactory(this.httpClientProvider));
        this.uploadServiceFactory = new UploadServiceFactory(httpServiceProvider, this.contextScannerProvider, this.batteryMonitor);
        // Must precede the authorized upload, token service and scheduler loader here, and the
        // feature loader in wireFinalComponents.
        this.authServiceProvider = ConstantProviders.of(authService);
        Provider authorizedUploadProvider = LazyProvider.wrap(new AuthorizedUploadFactory(this.uploadServiceFactory, this.authServiceProvider));
        this.uploaderProvider = LazyProvider.wrap(new UploaderFactory(this.storageReaderProvider, this.scannerReceiverProvider, this.uploadPolicyProvider, authorizedUploadProvider, this.settingsProvider, this.receiverProvider));
        this.storageCleanerProvider = LazyProvider.wrap(new StorageCleanerFactory(this.storageProvider));
        Provider httpTokenProvider = LazyProvider.wrap(new HttpTokenFactory(this.httpClientProvider));
        Provider tokenRequestProvider = LazyProvider.wrap(new TokenRequestFactory(httpTokenProvider, this.sensorDataSourceProvider, this.limitsProvider));
        this.tokenServiceProvider = LazyProvider.wrap(new TokenServiceFactory(this.executorProvider, this.storageCleanerProvider, tokenRequestProvider, this.authServiceProvider));
        this.probeServiceProvider = LazyProvider.wrap(new ProbeServiceFactory(this.probeCoordinatorProvider));
        this.contextExecutor = new ContextExecutor(this.contextProvider, this.executorProvider);
        this.contextWorker = new ContextWorker(this.contextProvider, this.executorProvider);
        this.configurationReaderProvider = LazyProvider.wrap(new ConfigurationReaderFactory(new ConfigurationReader(this.engineConfigurationProvider)));
        this.configurationTaskProvider = LazyProvider.wrap(new ConfigurationTaskFactory(this.configurationReaderProvider));
        Provider storageTaskProvider = LazyProvider.wrap(new StorageTaskFactory(this.storageProvider));
        this.workSchedulerProvider = LazyProvider.wrap(new WorkSchedulerFactory(this.contextExecutor, this.contextWorker, this.configurationTaskProvider, storageTaskProvider));
        Provider httpSessionSourceProvider = LazyProvider.wrap(new HttpSessionFactory(this.httpClientProvider));
        this.httpSessionProvider = LazyProvider.wrap(new HttpSessionWrapperFactory(this.sensorDataSourceProvider, httpSessionSourceProvider));
        Provider httpLoaderProvider = LazyProvider.wrap(new HttpLoaderFactory(this.httpClientProvider));
        HttpLoader httpLoader = new HttpLoader(httpLoaderProvider);
        SessionLoader sessionLoader = new SessionLoader(this.sensorHelperProvider, this.httpSessionProvider, httpLoader);
        Provider schedulerLoaderProvider = LazyProvider.wrap(new SchedulerLoaderFactory(this.executorProvider, this.workSchedulerProvider, sessionLoader, this.authServiceProvider));
        WorkSchedulerReader workSchedulerReader = new WorkSchedulerReader(this.workSchedulerProvider, this.idGeneratorProvider, this.timeKeeperProvider);
        // Must be set before sensorEngineProvider and the schedule coordinator, both of which take
        // it. dataSourceWorkProvider and CheckFlow in wireDependentComponents also read it.
        this.workCoordinatorProvider = LazyProvider.wrap(new WorkCoordinatorFactory(schedulerLoaderProvider, workSchedulerReader));
        this.sensorEngineProvider = LazyProvider.wrap(new SensorEngineFactory(this.uploaderProvider, this.tokenServiceProvider, this.probeServiceProvider, this.workCoordinatorProvider));
        // Needs sensorEngineProvider from the line above.
        this.engineControllerProvider = LazyProvider.wrap(new EngineControllerFactory(this.engineCoreProvider, this.sensorCombinerProvider, this.tripProcessorProvider, this.managerProvider, this.sensorEngineProvider, this.tokenProviderHelperProvider));
        this.audioTimer = new AudioTimer(this.timeSourceProvider, this.audioHelperProvider);
        this.scheduleTaskProvider = LazyProvider.wrap(new ScheduleTaskFactory(this.executorProvider, this.timeSourceProvider, this.workSchedulerProvider));
        this.scheduleCoordinatorProvider = LazyProvider.wrap(new ScheduleCoordinatorFactory(this.scheduleTaskProvider, this.configurationReaderProvider, this.workCoordinatorProvider));
        this.sharedDefaultsProvider = LazyProvider.wrap(SharedDefaultsFactory.INSTANCE);
        Provider timerOptionsProvider = LazyProvider.wrap(new TimerOptionsFactory());
        this.timerTaskProvider = LazyProvider.wrap(new TimerTaskFactory(new TimerTask(this.executorProvider, this.engineCoreProvider, this.timeKeeperProvider, timerOptionsProvider)));
        this.counterProvider = LazyProvider.wrap(CounterFactory.INSTANCE);
        Provider counterOptionsProvider = LazyProvider.wrap(new CounterOptionsFactory());
        CounterSource counterSource = new CounterSource(this.counterProvider, counterOptionsProvider);
        this.counterStoreProvider = LazyProvider.wrap(new CounterStoreFactory(this.timeSourceProvider, counterSource));
        TimerStore timerStore = new TimerStore(this.timerTaskProvider, this.timeKeeperProvider, this.counterStoreProvider);
        TimeGate timeGate = new TimeGate(this.timeSourceProvider);
        TimeGateCheck timeGateCheck = new TimeGateCheck(timeGate, this.idGeneratorProvider, this.receiverProvider);
        // timerStore combines timerTaskProvider and counterStoreProvider, so both must be assigned
        // above.
        this.tokenGateProvider = LazyProvider.wrap(new TokenGateFactory(this.tokenStoreProvider, this.executorProvider, this.receiverProvider, this.timeSourceProvider, this.clientHolderProvider, this.limitsProvider, timerStore, timeGateCheck, this.serviceRegistryProvider));
        TimeLog timeLog = new TimeLog(this.timeKeeperProvider);
        TimeLogWriter timeLogWriter = new TimeLogWriter(timeLog, this.deviceIdSupplierProvider, this.storageProvider);
        TimeLogReader timeLogReader = new TimeLogReader(this.timeSourceProvider);
        TimeLogMerger timeLogMerger = new TimeLogMerger(timeLogWriter, timeLogReader);
        this.timeLogProvider = LazyProvider.wrap(new TimeLogFactory(timeLogWriter, timeLogReader, timeLogMerger));
        this.checkerTaskProvider = LazyProvider.wrap(new CheckerTaskFactory(new CheckerTask(this.contextChecker)));
        UploadFlow uploadFlow = new UploadFlow(this.uploaderProvider, this.tokenServiceProvider, this.workCoordinatorProvider, this.executorProvider);
        CoordinatorFlow coordinatorFlow = new CoordinatorFlow(this.workCoordinatorProvider, this.executorProvider);
        this.flowRunnerProvider = LazyProvider.wrap(new FlowRunnerFactory(this.sensorHelperProvider, uploadFlow, coordinatorFlow));
        this.checkerUploadProvider = LazyProvider.wrap(new CheckerUploadFactory(this.contextChecker, this.tokenProviderHelperProvider));
        this.checkerWorkProvider = LazyProvider.wrap(new CheckerWorkFactory(this.contextChecker, this.tokenProviderHelperProvider));
        this.observerScannerProvider = LazyProvider.wrap(new ObserverScannerFactory(new ObserverScanner(this.engineCoreProvider, this.contextObserver)));
        // Shares checkerUploadProvider, checkerWorkProvider, workSchedulerProvider and
        // scheduleTaskProvider with the flows and checks that use them.
        CleanupTask cleanupTask = new CleanupTask(this.sensorCombinerProvider, this.storageProvider, this.idGeneratorProvider, this.executorProvider, this.checkerUploadProvider, this.checkerWorkProvider, this.workSchedulerProvider, this.scheduleTaskProvider);
        this.cleanupTaskProvider = LazyProvider.wrap(new CleanupTaskFactory(cleanupTask));
        this.notifierResultProvider = LazyProvider.wrap(new NotifierResultFactory(this.engineConfigurationProvider, this.serviceDefaultsProvider, this.notifierProvider));
        this.builderNotifierResultProvider = LazyProvider.wrap(new BuilderNotifierResultFactory(this.engineConfigurationProvider, this.builderNotifierProvider, this.constantsProvider));
        // Shared by streamHandler here and by the start, stop, status, pause, resume, reset and
        // end handlers in wireDependentComponents. It needs sessionPipelineProvider from
        // wireSensorComponents.
        this.sessionStreamProvider = LazyProvider.wrap(new SessionStreamFactory(this.sessionPipelineProvider));
        this.streamHandler = new StreamHandler(this.sessionStreamProvider, this.idGeneratorProvider);
        Provider sessionEventsProvider = LazyProvider.wrap(new SessionEventsFactory(this.sessionPipelineProvider));
        Provider sessionEventsModuleProvider = LazyProvider.wrap(new SessionEventsModule(sessionEventsProvider));
        // Read by the events handlers in wireDependentComponents.
        this.eventsDispatchProvider = LazyProvider.wrap(new EventsDispatchFactory(sessionEventsModuleProvider, this.dispatcherSetProvider, this.configDispatch));
    }

    @Override
    public final ConfigurationSnapshot getConfigurationSnapshot() {
        return (ConfigurationSnapshot) configurationSnapshotProvider.get();
    }

    @Override
    public final FeatureLoader getFeatureLoader() {
        return (FeatureLoader) featureLoaderProvider.get();
    }

    @Override
    public final Scope getScope() {
        // Calls Scopes.create on every call. Nothing is cached in this component.
        return (Scope) Scopes.create(ScopeContexts.DEFAULT);
    }

    @Override
    public final DeviceReport getDeviceReport() {
        // Builds a new report on every call from the current get() of three providers.
        return new SimpleDeviceReport((Config) configProvider.get(), (DispatcherSet) dispatcherSetProvider.get(), (DeviceDetails) deviceInfoProvider.get());
    }

    @Override
    public final ServiceRegistry getServiceRegistry() {
        return (ServiceRegistry) serviceRegistryProvider.get();
    }

    @Override
    public final WorkCoordinator getWorkCoordinator() {
        return (WorkCoordinator) workCoordinatorProvider.get();
    }

    @Override
    public final ReceiverBridge getReceiverBridge() {
        return (ReceiverBridge) receiverBridgeProvider.get();
    }

    @Override
    public final Monitor getMonitor() {
        // Reads the delegate bound in wireSensorComponents, which the constructor always runs
        // first. UploadCoordinator holds this same delegate.
        return (Monitor) monitorDelegate.get();
    }

    @Override
    public final ConfigurationContext getConfigurationContext() {
        // A new context on each call, pairing the constructor's Context with the current snapshot.
        return new ConfigurationContext(context, (ConfigurationSnapshot) configurationSnapshotProvider.get());
    }

    @Override
    public final TokenService getTokenService() {
        return (TokenService) tokenServiceProvider.get();
    }

    @Override
    public final Uploader getUploader() {
        return (Uploader) uploaderProvider.get();
    }

    @Override
    public final DefaultsCheck getDefaultsCheck() {
        // Yields whatever defaultsChecker was wrapped in wireFinalComponents.
        return (DefaultsCheck) defaultsCheckerProvider.get();
    }

    @Override
    public final EngineCore getEngineCore() {
        return (EngineCore) engineCoreProvider.get();
    }

    @Override
    public final IdSource getIdSource() {
        // The same idGeneratorProvider that is passed to dozens of internal consumers.
        return (IdSource) idGeneratorProvider.get();
    }

    @Override
    public final FlowRunner getFlowRunner() {
        return (FlowRunner) flowRunnerProvider.get();
    }

    @Override
    public final TokenStore getTokenStore() {
        // The same provider given to RequestHandler, TokenGate, TokenManager and the command set.
        return (TokenStore) tokenStoreProvider.get();
    }

    @Override
    public final SessionManager getSessionManager() {
        return (SessionManager) sessionManagerProvider.get();
    }

    @Override
    public final EngineInfo getEngineInfo() {
        // A new EngineInfo on every call, built without any component state.
        return new EngineInfo();
    }

    @Override
    public final MonitorStore getMonitorStore() {
        return (MonitorStore) monitorStoreProvider.get();
    }

    @Override
    public final Settings getSettings() {
        return (Settings) settingsProvider.get();
    }

    @Override
    public final CommandDispatcher getCommandDispatcher() {
        // The command processor provider is exposed under the CommandDispatcher type through this
        // cast.
        return (CommandDispatcher) commandProcessorProvider.get();
    }

    @Override
    public final FeatureStore getFeatureStore() {
        return (FeatureStore) featureStoreProvider.get();
    }

    @Override
    public final TimeKeeper getTimeKeeper() {
        return (TimeKeeper) timeKeeperProvider.get();
    }

    @Override
    public final TokenTask getTokenTask() {
        return (TokenTask) tokenTaskProvider.get();
    }

    @Override
    public final EventChannel getEventChannel() {
        return (EventChannel) eventChannelProvider.get();
    }

    @Override
    public final DeviceStatus getDeviceStatus() {
        return (DeviceStatus) deviceStateProvider.get();
    }

    @Override
    public final IdService getIdService() {
        return (IdService) idServiceProvider.get();
    }

    @Override
    public final ContextInfo getContextInfo() {
        return (ContextInfo) contextInfoProvider.get();
    }

    @Override
    public final DispatcherSet getDispatcherSet() {
        return (DispatcherSet) dispatcherSetProvider.get();
    }

    @Override
    public final CleanupRunner getCleanupRunner() {
        return (CleanupRunner) cleanupTaskProvider.get();
    }
}
