package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import javax.inject.Provider;

public final class DaggerAppComponent {

    private DaggerAppComponent() {
    }

    /**
     * Each builder yields one component, and context() must be called before build().
     */
    public static AppComponent.Builder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Holds the one required input, the Context, until build().
     */
    public static final class AppComponentBuilder implements AppComponent.Builder {

        public Context context;

        private AppComponentBuilder() {
        }

        @Override
        public AppComponentBuilder context(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public AppComponent build() {
            // Each build() call creates a separate AppComponentImpl with its own provider graph.
            Preconditions.checkBuilderRequirement(this.context, Context.class);
            return new AppComponentImpl(this.context);
        }
    }

    /**
     * Root of the component tree. Each child component keeps a reference to this instance and
     * reads its provider fields directly, so these fields must all be set before any child is
     * built.
     */
    public static final class AppComponentImpl implements AppComponent {
        /**
         * Set by a field initializer, which runs before the constructor body. So self is already
         * assigned when initProviders captures it for ScopedComponentBuilder.
         */
        public final AppComponentImpl self = this;
        public final Context context;
        /**
         * Provider is used as a raw type, so get() returns Object and every read below casts. A
         * binding wired to the wrong factory therefore fails with ClassCastException only when it
         * is first read, not when the component is built.
         */
        public Provider subcomponentBuilderProvider;
        public Provider repositoryProvider;
        public Provider contentResolverProvider;
        public Provider appContextProvider;
        public Provider wifiProvider;
        public Provider clockProvider;
        public Provider executorProvider;
        public Provider databaseProvider;
        public Provider schedulerProvider;
        public Provider workerProvider;
        public Provider dispatcherProvider;
        public Provider cacheProvider;
        public Provider cacheHolderProvider;
        public Provider storeProvider;
        public Provider configProvider;
        public Provider preferencesProvider;
        public Provider settingsProvider;
        public Provider syncProvider;
        public Provider dataSourceProvider;
        public Provider localDataProvider;
        public Provider syncManagerProvider;
        public Provider okHttpProvider;
        public Provider retrofitProvider;
        public Provider apiServiceProvider;
        public Provider converterProvider;
        public Provider alarmProvider;
        public Provider timerProvider;
        public Provider clockSourceProvider;
        public Provider authProvider;
        public Provider fileProvider;
        public Provider notificationProvider;
        public Provider vibratorProvider;
        public Provider analyticsProvider;
        public Provider daoProvider;
        public Provider prefsProvider;
        public Provider sharedPrefsProvider;
        public Provider loggerProvider;
        public Provider mediaProvider;
        public Provider interceptorProvider;
        public Provider repoProvider;
        public Provider localeProvider;
        public Provider networkProvider;
        public Provider batteryProvider;
        public Provider bluetoothProvider;

        /**
         * context is kept for createLocaleHelper. The same context also seeds appContextProvider.
         */
        public AppComponentImpl(Context context) {
            this.context = context;
            initProviders(context);
        }

        // Per-feature helpers
        public final PermissionChecker2 createStatusRepository() {
            return new PermissionChecker2(
                    createContentResolverWrapper(),
                    (EventSink) authProvider.get(),
                    (BuildVersion) configProvider.get(),
                    createLocaleHelper(),
                    (DebugInfoSink) executorProvider.get()
            );
        }

        public final CacheRepository createCacheRepository() {
            return new CacheRepository(createContentResolverWrapper(), (EventSink) authProvider.get());
        }

        public final DataClearedHandler createPrefsRepository() {
            return new DataClearedHandler(createContentResolverWrapper(), (EventSink) authProvider.get(),
                    (DebugInfoSink) executorProvider.get());
        }

        /**
         * Creates a new ContextPermissionChecker on every call, bound to the context given to the
         * builder.
         */
        public final ContextPermissionChecker createLocaleHelper() {
            return new ContextPermissionChecker(context);
        }

        public final GeofenceEventHandler createFileHelper() {
            return new GeofenceEventHandler(
                    (DebugInfoSink) executorProvider.get(),
                    createContentResolverWrapper(),
                    (EventSink) authProvider.get()
            );
        }

        /**
         * Runs once, from the constructor. Each factory receives the provider fields as they are
         * at its call, and an unassigned field is still null. A provider must therefore be
         * assigned before any later line that passes it, and reordering these lines would hand
         * null to the factory that needs it.
         */
        public final void initProviders(final Context context) {
            // Creating the scoped builder inside get() defers that work until someone asks for it.
            // By then initProviders has finished, so every root field a ScopedComponentImpl reads
            // is already set.
            this.subcomponentBuilderProvider = new Provider() {
                @Override
                public InitWaitStageComponentFactory.Builder get() {
                    return new ScopedComponentBuilder(self);
                }
            };

            this.clockProvider = LazyProvider.lazy(ClockModule.create());
            this.executorProvider = LazyProvider.lazy(ExecutorModule.create());

            // Wraps the builder's context so factories can take it as a provider like any other
            // dependency. Most context-based factories below read it, so it has to come early.
            this.appContextProvider = InstanceFactory.create(context);
            this.contentResolverProvider = LazyProvider.lazy(ContentResolverFactory.create(appContextProvider));
            // schedulerProvider is passed into many factories in this component and in every child
            // component. It has to be assigned before RepositoryFactory and the cache chain below.
            this.schedulerProvider = SchedulerFactory.create(contentResolverProvider);

            this.workerProvider = WorkerFactory.create(WorkerModule.create());
            this.dispatcherProvider = LazyProvider.lazy(workerProvider);
            // Depends on dispatcherProvider and schedulerProvider, both assigned above.
            this.repositoryProvider = LazyProvider.lazy(RepositoryFactory.create(dispatcherProvider, schedulerProvider));

            this.cacheProvider = CacheFactory.create(schedulerProvider);
            this.cacheHolderProvider = LazyProvider.lazy(cacheProvider);
            this.storeProvider = BindingFactory.create(repositoryProvider, cacheHolderProvider);

            this.configProvider = LazyProvider.lazy(ConfigModule.create());
            this.preferencesProvider = LazyProvider.lazy(PreferencesFactory.create(appContextProvider));
            this.settingsProvider = SettingsFactory.create(appContextProvider, preferencesProvider, SettingsDefaults.create());
            this.syncProvider = SyncFactory.create(configProvider, settingsProvider, SyncDefaults.create());

            this.dataSourceProvider = LazyProvider.lazy(DataSourceFactory.create(appContextProvider));
            this.localDataProvider = LocalDataFactory.create(appContextProvider, dataSourceProvider);
            this.syncManagerProvider = SyncManagerFactory.create(repositoryProvider, schedulerProvider, syncProvider, localDataProvider);

            // Takes seven providers: subcomponentBuilderProvider, clockProvider, executorProvider,
            // schedulerProvider, repositoryProvider, storeProvider and syncManagerProvider. All
            // seven must be assigned above this call.
            this.okHttpProvider = LazyProvider.lazy(OkHttpFactory.create(
                    subcomponentBuilderProvider,
                    clockProvider,
                    executorProvider,
                    schedulerProvider,
                    repositoryProvider,
                    storeProvider,
                    syncManagerProvider
            ));
            // retrofitProvider and converterProvider both read okHttpProvider, so they must follow
            // it.
            this.retrofitProvider = ProviderFactory.create(okHttpProvider);
            this.apiServiceProvider = LazyProvider.lazy(retrofitProvider);
            this.converterProvider = ConverterFactory.create(okHttpProvider);

            this.alarmProvider = LazyProvider.lazy(AlarmFactory.create(appContextProvider));
            this.clockSourceProvider = ClockSourceFactory.create(alarmProvider);
            this.timerProvider = LazyProvider.lazy(clockSourceProvider);

            // Depends on converterProvider and timerProvider, both set above. The repository and
            // helper methods of this class read authProvider through get().
            this.authProvider = LazyProvider.lazy(AuthFactory.create(converterProvider, timerProvider));
            this.fileProvider = VersionProvider.create(appContextProvider, dataSourceProvider);

            this.notificationProvider = NotificationFactory.create(appContextProvider);
            this.vibratorProvider = VibratorFactory.create(appContextProvider);
            this.analyticsProvider = AnalyticsFactory.create(configProvider, alarmProvider, preferencesProvider, appContextProvider);

            this.databaseProvider = LazyProvider.lazy(DatabaseFactory.create(appContextProvider));
            this.daoProvider = DaoFactory.create(databaseProvider);
            this.repoProvider = RepoFactory.create(configProvider, daoProvider, RepoDefaults.create());

            this.prefsProvider = LazyProvider.lazy(PrefsFactory.create(appContextProvider));
            this.sharedPrefsProvider = LazyProvider.lazy(WindowManagerFactory.create(notificationProvider, prefsProvider));

            this.mediaProvider = MediaFactory.create(notificationProvider, alarmProvider);
            this.loggerProvider = EventLoggerFactory.create(LoggerDefaults.create());
            // Reads seven inputs set above, including sharedPrefsProvider, mediaProvider and
            // loggerProvider. NestedComponentImpl later reads interceptorProvider.
            this.interceptorProvider = InterceptorFactory.create(
                    schedulerProvider,
                    analyticsProvider,
                    repoProvider,
                    InterceptorDefaults.create(),
                    sharedPrefsProvider,
                    mediaProvider,
                    loggerProvider
            );

            this.localeProvider = LocaleFactory.create(appContextProvider);
            this.wifiProvider = LazyProvider.lazy(WifiFactory.create(appContextProvider));
            this.networkProvider = LazyProvider.lazy(NetworkFactory.create(appContextProvider));
            this.batteryProvider = LazyProvider.lazy(BatteryFactory.create(appContextProvider));
            this.bluetoothProvider = LazyProvider.lazy(BluetoothFactory.create(appContextProvider));
        }

        /**
         * Creates a new wrapper on each call around whatever contentResolverProvider returns.
         * Every helper in this class gets its own wrapper.
         */
        public final ContentResolverWrapper createContentResolverWrapper() {
            return new ContentResolverWrapper((ContentResolver) contentResolverProvider.get());
        }

        public final SyncHelper createSyncHelper() {
            return new SyncHelper(createContentResolverWrapper(), (EventSink) authProvider.get());
        }

        @Override
        public Repository repository() {
            return (Repository) repositoryProvider.get();
        }

        @Override
        public GeofenceListener geofenceListener() {
            // Unlike repository(), this creates a new GeofenceEventHandler on every call.
            return createFileHelper();
        }

        @Override
        public ApiService apiService() {
            return (ApiService) apiServiceProvider.get();
        }

        @Override
        public ServiceClient httpClient() {
            return (ServiceClient) okHttpProvider.get();
        }

        @Override
        public PermissionCheckHost permissionChecker() {
            return createStatusRepository();
        }

        @Override
        public CacheSource cacheSource() {
            return createCacheRepository();
        }

        @Override
        public SyncHelperContract syncHelper() {
            return createSyncHelper();
        }

        @Override
        public DataClearedReceiver dataClearedReceiver() {
            return createPrefsRepository();
        }
    }

    /**
     * Every build() call creates a new ScopedComponentImpl tied to the same AppComponentImpl.
     */
    public static final class ScopedComponentBuilder implements InitWaitStageComponentFactory.Builder {
        public final AppComponentImpl appComponent;

        public ScopedComponentBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public InitWaitStageComponentFactory build(ComponentScope scope) {
            Preconditions.checkNotNull(scope);
            return new ScopedComponentImpl(appComponent, scope);
        }
    }

    /**
     * Second level of the tree. Its providers build on the root's, and ViewComponentImpl later
     * reads its serviceProvider.
     */
    public static final class ScopedComponentImpl implements InitWaitStageComponentFactory {
        public final ScopedComponentImpl self = this;
        public final AppComponentImpl appComponent;
        public Provider stateProvider;
        public Provider factoryProvider;
        public Provider storageProvider;
        public Provider handlerProvider;
        public Provider serviceProvider;
        public Provider controllerProvider;
        public Provider viewModelProvider;

        public ScopedComponentImpl(AppComponentImpl appComponent, ComponentScope scope) {
            this.appComponent = appComponent;
            initBindings(scope);
        }

        /**
         * Each step from stateProvider through controllerProvider takes the provider above it, so
         * this order is fixed.
         */
        public final void initBindings(ComponentScope scope) {
            this.stateProvider = LazyProvider.lazy(StateFactory.create(appComponent.appContextProvider));
            this.factoryProvider = FactoryBinder.create(stateProvider);
            this.storageProvider = LazyProvider.lazy(factoryProvider);
            this.handlerProvider = HandlerFactory.create(storageProvider, appComponent.schedulerProvider);
            this.serviceProvider = LazyProvider.lazy(handlerProvider);
            this.controllerProvider = ViewModelFactory.create(
                    appComponent.repositoryProvider,
                    appComponent.fileProvider,
                    appComponent.schedulerProvider,
                    serviceProvider
            );
            this.viewModelProvider = LazyProvider.lazy(controllerProvider);
        }

        @Override
        public InitWaitStep initWaitStep() {
            return (InitWaitStep) viewModelProvider.get();
        }

        @Override
        public NestedComponent.Builder nestedComponentBuilder() {
            // Each call returns a new builder bound to this scoped component and its root.
            return new NestedComponentBuilder(appComponent, self);
        }
    }

    public static final class NestedComponentBuilder implements NestedComponent.Builder {
        public final AppComponentImpl appComponent;
        public final ScopedComponentImpl subcomponent;

        public NestedComponentBuilder(AppComponentImpl appComponent, ScopedComponentImpl subcomponent) {
            this.appComponent = appComponent;
            this.subcomponent = subcomponent;
        }

        @Override
        public NestedComponent build(ComponentScope scope, DriveDetectorConfiguration config) {
            Preconditions.checkNotNull(scope);
            Preconditions.checkNotNull(config);
            return new NestedComponentImpl(appComponent, subcomponent, scope, config);
        }
    }

    /**
     * Third level of the tree. It is built with a DriveDetectorConfiguration, and
     * ViewComponentImpl reads its viewModelProvider and dataProvider.
     */
    public static final class NestedComponentImpl implements NestedComponent {
        public final NestedComponentImpl self = this;
        public final AppComponentImpl appComponent;
        public final ScopedComponentImpl subcomponent;
        public Provider mapperProvider;
        public Provider repositoryProvider;
        public Provider interceptedRepositoryProvider;
        public Provider useCaseProvider;
        public Provider handlerProvider;
        public Provider dataProvider;
        public Provider viewModelProvider;

        public NestedComponentImpl(AppComponentImpl appComponent, ScopedComponentImpl subcomponent,
                                   ComponentScope scope, DriveDetectorConfiguration config) {
            this.appComponent = appComponent;
            this.subcomponent = subcomponent;
            initBindings(scope, config);
        }

        public final void initBindings(ComponentScope scope, DriveDetectorConfiguration config) {
            this.mapperProvider = MapperFactory.create(appComponent.vibratorProvider);
            this.repositoryProvider = RepositoryFactory2.create(
                    appComponent.notificationProvider,
                    appComponent.configProvider,
                    mapperProvider,
                    appComponent.alarmProvider,
                    appComponent.schedulerProvider,
                    appComponent.repositoryProvider
            );
            this.interceptedRepositoryProvider = InterceptedRepositoryFactory.create(appComponent.repositoryProvider,
                    appComponent.interceptorProvider);
            // Combines both repository providers above. handlerProvider, and so
            // batteryDiagnosticsSource(), goes through it.
            this.useCaseProvider = UseCaseFactory.create(repositoryProvider, interceptedRepositoryProvider);
            this.handlerProvider = LazyProvider.lazy(useCaseProvider);
            // Wraps the configuration passed to build(). ViewComponentImpl reads it through
            // configurationReaderProvider.
            this.dataProvider = InstanceFactory.create(config);
            this.viewModelProvider = ViewModelWrapperFactory.create(dataProvider);
        }

        @Override
        public InnerComponent.Builder innerComponentBuilder() {
            return new InnerComponentBuilder(appComponent, subcomponent, self);
        }

        @Override
        public BatteryDiagnosticsSource batteryDiagnosticsSource() {
            return (BatteryDiagnosticsSource) handlerProvider.get();
        }
    }

    public static final class InnerComponentBuilder implements InnerComponent.Builder {
        public final AppComponentImpl appComponent;
        public final ScopedComponentImpl subcomponent;
        public final NestedComponentImpl nestedComponent;

        public InnerComponentBuilder(AppComponentImpl appComponent, ScopedComponentImpl subcomponent,
                                     NestedComponentImpl nestedComponent) {
            this.appComponent = appComponent;
            this.subcomponent = subcomponent;
            this.nestedComponent = nestedComponent;
        }

        @Override
        public InnerComponent build(ComponentScope scope) {
            Preconditions.checkNotNull(scope);
            return new InnerComponentImpl(appComponent, subcomponent, nestedComponent, scope);
        }
    }

    /**
     * Fourth level of the tree. ViewComponentImpl reads its bindingProvider for battery state.
     */
    public static final class InnerComponentImpl implements InnerComponent {
        public final InnerComponentImpl self = this;
        public final AppComponentImpl appComponent;
        public final ScopedComponentImpl subcomponent;
        public final NestedComponentImpl nestedComponent;
        public Provider repositoryProvider;
        public Provider cacheProvider;
        public Provider keyProvider;
        public Provider valueProvider;
        public Provider viewProvider;
        public Provider bindingProvider;

        public InnerComponentImpl(AppComponentImpl appComponent, ScopedComponentImpl subcomponent,
                                  NestedComponentImpl nestedComponent, ComponentScope scope) {
            this.appComponent = appComponent;
            this.subcomponent = subcomponent;
            this.nestedComponent = nestedComponent;
            initBindings(scope);
        }

        public final void initBindings(ComponentScope scope) {
            this.repositoryProvider = RepositoryFactory3.create(appComponent.configProvider);
            // cacheProvider feeds keyProvider and bindingProvider, so it must come after
            // repositoryProvider and before both of them.
            this.cacheProvider = DualProviderFactory.create(appComponent.localeProvider, repositoryProvider);
            this.keyProvider = KeyFactory.create(cacheProvider);
            this.valueProvider = ValueFactory.create(
                    keyProvider,
                    repositoryProvider,
                    appComponent.repositoryProvider,
                    appComponent.schedulerProvider
            );
            this.viewProvider = LazyProvider.lazy(valueProvider);
            this.bindingProvider = BindingFactory2.create(cacheProvider, appComponent.localeProvider);
        }

        @Override
        public FragmentComponent.Builder fragmentComponentBuilder() {
            return new FragmentComponentBuilder(appComponent, subcomponent, nestedComponent, self);
        }

        @Override
        public PermissionReporter permissionReporter() {
            return (PermissionReporter) viewProvider.get();
        }
    }

    public static final class FragmentComponentBuilder implements FragmentComponent.Builder {
        public final AppComponentImpl appComponent;
        public final ScopedComponentImpl subcomponent;
        public final NestedComponentImpl nestedComponent;
        public final InnerComponentImpl innerComponent;

        public FragmentComponentBuilder(AppComponentImpl appComponent, ScopedComponentImpl subcomponent,
                                        NestedComponentImpl nestedComponent, InnerComponentImpl innerComponent) {
            this.appComponent = appComponent;
            this.subcomponent = subcomponent;
            this.nestedComponent = nestedComponent;
            this.innerComponent = innerComponent;
        }

        @Override
        public FragmentComponent build(ComponentScope scope) {
            Preconditions.checkNotNull(scope);
            return new FragmentComponentImpl(appComponent, subcomponent, nestedComponent, innerComponent, scope);
        }
    }

    /**
     * Fifth level of the tree. It holds only helperProvider and passes all four ancestors on to
     * ViewComponentBuilder.
     */
    public static final class FragmentComponentImpl implements FragmentComponent {
        public final FragmentComponentImpl self = this;
        public final AppComponentImpl appComponent;
        public final ScopedComponentImpl subcomponent;
        public final NestedComponentImpl nestedComponent;
        public final InnerComponentImpl innerComponent;
        public Provider helperProvider;

        public FragmentComponentImpl(AppComponentImpl appComponent, ScopedComponentImpl subcomponent,
                                     NestedComponentImpl nestedComponent, InnerComponentImpl innerComponent,
                                     ComponentScope scope) {
            this.appComponent = appComponent;
            this.subcomponent = subcomponent;
            this.nestedComponent = nestedComponent;
            this.innerComponent = innerComponent;
            initBindings(scope);
        }

        public final void initBindings(ComponentScope scope) {
            this.helperProvider = LazyProvider.lazy(HelperFactory.create());
        }

        @Override
        public DetectionFactory.Builder detectionFactoryBuilder() {
            return new ViewComponentBuilder(appComponent, subcomponent, nestedComponent, innerComponent, self);
        }

        @Override
        public FragmentHelper fragmentHelper() {
            return (FragmentHelper) helperProvider.get();
        }
    }

    public static final class ViewComponentBuilder implements DetectionFactory.Builder {
        public final AppComponentImpl appComponent;
        public final ScopedComponentImpl subcomponent;
        public final NestedComponentImpl nestedComponent;
        public final InnerComponentImpl innerComponent;
        public final FragmentComponentImpl fragmentComponent;

        public ViewComponentBuilder(AppComponentImpl appComponent, ScopedComponentImpl subcomponent,
                                    NestedComponentImpl nestedComponent, InnerComponentImpl innerComponent,
                                    FragmentComponentImpl fragmentComponent) {
            this.appComponent = appComponent;
            this.subcomponent = subcomponent;
            this.nestedComponent = nestedComponent;
            this.innerComponent = innerComponent;
            this.fragmentComponent = fragmentComponent;
        }

        @Override
        public DetectionFactory build(ComponentScope scope) {
            Preconditions.checkNotNull(scope);
            return new ViewComponentImpl(appComponent, subcomponent, nestedComponent, innerComponent, fragmentComponent, scope);
        }
    }

    /**
     * Innermost level. It reads providers from all five ancestors, which stay reachable for as
     * long as this component is.
     */
    public static final class ViewComponentImpl implements DetectionFactory {

        public final AppComponentImpl appComponent;
        public final ScopedComponentImpl subcomponent;
        public final NestedComponentImpl nestedComponent;
        public final InnerComponentImpl innerComponent;
        public final FragmentComponentImpl fragmentComponent;

        public Provider environmentInfoBinding;
        public Provider environmentInfoProvider;
        public Provider sensorServiceProvider;
        public Provider motionSensorProvider;
        public Provider sensorMonitorBinding;
        public Provider sensorMonitorProvider;
        public Provider detectorStateBinding;
        public Provider detectorStateProvider;
        public Provider detectorStateSourceBinding;
        public Provider detectorStateSourceProvider;
        public Provider timeSourceProvider;
        public Provider stateMonitorProvider;
        public Provider eventBusProvider;
        public Provider motionSourceProvider;
        public Provider scopeProvider;
        public Provider motionMonitorProvider;
        public Provider locationSourceProvider;
        public Provider locationMonitorProvider;
        public Provider activitySourceBinding;
        public Provider activitySourceProvider;
        public Provider activityMonitorProvider;
        public Provider eventTimeoutProvider;
        public Provider thresholdProvider;
        public Provider connectivityBinding;
        public Provider connectivityMapperBinding;
        public Provider connectivityProvider;
        public Provider connectivityMonitorBinding;
        public Provider connectivityMonitorProvider;
        public Provider batteryReaderBinding;
        public Provider batteryStateBinding;
        public Provider batteryMonitorBinding;
        public Provider batteryMonitorProvider;
        public Provider configSourceBinding;
        public Provider configSourceProvider;
        public Provider configMonitorProvider;
        public Provider gpsSourceBinding;
        public Provider gpsSourceProvider;
        public Provider gpsMonitorProvider;
        public MotionDetectorDelegate motionDetectorDelegate;
        public Provider motionDetectorFactoryProvider;
        public Provider stepSourceProvider;
        public Provider stepMonitorProvider;
        public Provider wakeupBinding;
        public Provider wakeupProvider;
        public TransitDetectorDelegate transitDetectorDelegate;
        public Provider transitDetectorFactoryProvider;
        public Provider beaconSourceProvider;
        public Provider headingSourceProvider;
        public VehicleDetectorDelegate vehicleDetectorDelegate;
        public Provider vehicleDetectorFactoryProvider;
        public Provider pressureSourceProvider;
        public Provider pressureMonitorProvider;
        public StationaryDetectorDelegate stationaryDetectorDelegate;
        public Provider stationaryDetectorFactoryProvider;
        public PowerSaveDetectorDelegate powerSaveDetectorDelegate;
        public Provider powerSaveDetectorFactoryProvider;
        public DefaultDetectorDelegate defaultDetectorDelegate;
        public Provider defaultDetectorFactoryProvider;
        public Provider detectorSetBinding;
        public Provider detectorSetProvider;
        public Provider detectionEngineBinding;
        public Provider detectionEngineProvider;
        public Provider bluetoothMonitorBinding;
        public Provider bluetoothMonitorProvider;
        public Provider bluetoothTriggerBinding;
        public Provider bluetoothTriggerProvider;
        public Provider geofenceClientBinding;
        public Provider geofenceClientProvider;
        public Provider geofenceSourceBinding;
        public Provider geofenceSourceProvider;
        public Provider geofenceTriggerBinding;
        public Provider geofenceTriggerProvider;
        public Provider secondarySensorProvider;
        public Provider sensorReaderBinding;
        public Provider sensorReaderProvider;
        public Provider sensorTriggerSourceBinding;
        public Provider sensorTriggerSourceProvider;
        public Provider sensorTriggerBinding;
        public Provider sensorTriggerProvider;
        public Provider stateTriggerBinding;
        public Provider stateTriggerProvider;
        public Provider timeoutTriggerBinding;
        public Provider timeoutTriggerProvider;
        public Provider configurationReaderProvider;
        public Provider powerTriggerBinding;
        public Provider powerTriggerProvider;
        public Provider diagnosticsReporterBinding;
        public Provider diagnosticsReporterProvider;
        public Provider monitorGroupBinding;
        public Provider monitorGroupProvider;
        public Provider sensorHealthBinding;
        public Provider sensorHealthProvider;
        public Provider detectionRecorderBinding;
        public Provider detectionRecorderProvider;
        public Provider eventForwarderProvider;
        public Provider drivingSourceBinding;
        public Provider drivingSourceProvider;

        public final ViewComponentImpl self = this;

        public ViewComponentImpl(AppComponentImpl appComponent, ScopedComponentImpl subcomponent, NestedComponentImpl nestedComponent,
                                 InnerComponentImpl innerComponent, FragmentComponentImpl fragmentComponent, ComponentScope scope) {
            this.appComponent = appComponent;
            this.subcomponent = subcomponent;
            this.nestedComponent = nestedComponent;
            this.innerComponent = innerComponent;
            this.fragmentComponent = fragmentComponent;
            initBindings(scope);
        }

        /**
         * Order matters here just as in the root: every factory and delegate receives the fields
         * as they are at its call. The detector delegates are created eagerly and stored directly,
         * so every monitor they take must be assigned above them.
         */
        public final void initBindings(ComponentScope scope) {
            this.environmentInfoBinding = EnvironmentInfoFactory.create(
                    appComponent.appContextProvider,
                    appComponent.configProvider,
                    appComponent.localeProvider,
                    appComponent.wifiProvider
            );
            this.environmentInfoProvider = LazyProvider.lazy(environmentInfoBinding);

            this.sensorServiceProvider = LazyProvider.lazy(SensorServiceFactory.create(appComponent.appContextProvider));
            this.motionSensorProvider = LazyProvider.lazy(MotionSensorFactory.create(sensorServiceProvider));
            this.sensorMonitorBinding = SensorMonitorFactory.create(motionSensorProvider);
            this.sensorMonitorProvider = LazyProvider.lazy(sensorMonitorBinding);

            // Reads subcomponent.serviceProvider, which the scoped component's constructor has
            // already assigned.
            this.detectorStateBinding = DetectorStateFactory.create(
                    environmentInfoProvider,
                    sensorMonitorProvider,
                    subcomponent.serviceProvider
            );
            this.detectorStateProvider = LazyProvider.lazy(detectorStateBinding);
            this.detectorStateSourceBinding = DetectorStateSourceFactory.create(detectorStateProvider);
            this.detectorStateSourceProvider = LazyProvider.lazy(detectorStateSourceBinding);

            this.timeSourceProvider = LazyProvider.lazy(TimeSourceFactory.create());
            this.stateMonitorProvider = LazyProvider.lazy(StateMonitorFactory.create(
                    appComponent.schedulerProvider,
                    detectorStateProvider,
                    appComponent.executorProvider
            ));
            // Nearly every monitor, trigger and delegate below takes eventBusProvider. It depends
            // on detectorStateSourceProvider, timeSourceProvider and stateMonitorProvider, all set
            // above.
            this.eventBusProvider = LazyProvider.lazy(EventBusFactory.create(
                    detectorStateSourceProvider,
                    timeSourceProvider,
                    stateMonitorProvider
            ));

            this.motionSourceProvider = LazyProvider.lazy(MotionSourceFactory.create());
            // The scope given to build() reaches the monitors, the config source and the geofence
            // source only through this provider. It must precede motionMonitorProvider, the first
            // of those.
            this.scopeProvider = InstanceFactory.create(scope);
            this.motionMonitorProvider = LazyProvider.lazy(MotionMonitorFactory.create(motionSourceProvider, scopeProvider, eventBusProvider));

            this.locationSourceProvider = LazyProvider.lazy(LocationSourceFactory.create());
            this.locationMonitorProvider = LazyProvider.lazy(LocationMonitorFactory.create(locationSourceProvider, scopeProvider, eventBusProvider));

            this.activitySourceBinding = ActivitySourceFactory.create(nestedComponent.viewModelProvider);
            this.activitySourceProvider = LazyProvider.lazy(activitySourceBinding);
            this.activityMonitorProvider = LazyProvider.lazy(ActivityMonitorFactory.create(activitySourceProvider, scopeProvider, eventBusProvider));

            // Needed by the connectivity, battery, bluetooth, geofence and timeout bindings, so it
            // comes before all of them.
            this.eventTimeoutProvider = LazyProvider.lazy(EventTimeoutFactory.create(eventBusProvider, appComponent.timerProvider));
            // Shared by connectivityBinding and batteryStateBinding.
            this.thresholdProvider = LazyProvider.lazy(ThresholdFactory.create());

            this.connectivityBinding = ConnectivityFactory.create(
                    appComponent.appContextProvider,
                    thresholdProvider,
                    appComponent.networkProvider,
                    appComponent.schedulerProvider
            );
            this.connectivityMapperBinding = ConnectivityMapperFactory.create(connectivityBinding, ConnectivityDefaults.create());
            this.connectivityProvider = LazyProvider.lazy(connectivityMapperBinding);
            this.connectivityMonitorBinding = ConnectivityMonitorFactory.create(
                    appComponent.schedulerProvider,
                    eventTimeoutProvider,
                    connectivityProvider
            );
            this.connectivityMonitorProvider = LazyProvider.lazy(connectivityMonitorBinding);

            this.batteryReaderBinding = BatteryReaderFactory.create(appComponent.appContextProvider);
            // batteryReaderBinding is passed unwrapped, and innerComponent.bindingProvider comes
            // from the fourth level.
            this.batteryStateBinding = BatteryStateFactory.create(
                    batteryReaderBinding,
                    appComponent.batteryProvider,
                    thresholdProvider,
                    innerComponent.bindingProvider,
                    appComponent.schedulerProvider,
                    appComponent.configProvider
            );
            this.batteryMonitorBinding = BatteryMonitorFactory.create(
                    appComponent.schedulerProvider,
                    eventTimeoutProvider,
                    batteryStateBinding
            );
            this.batteryMonitorProvider = LazyProvider.lazy(batteryMonitorBinding);

            this.configSourceBinding = ConfigSourceFactory.create(scopeProvider, nestedComponent.viewModelProvider);
            this.configSourceProvider = LazyProvider.lazy(configSourceBinding);
            this.configMonitorProvider = LazyProvider.lazy(ConfigMonitorFactory.create(configSourceProvider, eventBusProvider));

            this.gpsSourceBinding = GpsSourceFactory.create(nestedComponent.viewModelProvider);
            this.gpsSourceProvider = LazyProvider.lazy(gpsSourceBinding);
            this.gpsMonitorProvider = LazyProvider.lazy(GpsMonitorFactory.create(gpsSourceProvider, scopeProvider, eventBusProvider));

            // Each detector delegate is exposed through its own factory provider
            this.motionDetectorDelegate = MotionDetectorDelegate.create(
                    eventBusProvider,
                    motionMonitorProvider,
                    locationMonitorProvider,
                    activityMonitorProvider,
                    connectivityMonitorProvider,
                    batteryMonitorProvider,
                    configMonitorProvider,
                    gpsMonitorProvider,
                    appComponent.schedulerProvider
            );
            // The motion delegate is created once, above, from nine inputs that must already be
            // assigned. This factory provider wraps that single delegate.
            this.motionDetectorFactoryProvider = MotionDetectorFactoryImpl.create(motionDetectorDelegate);

            this.stepSourceProvider = LazyProvider.lazy(StepSourceFactory.create());
            this.stepMonitorProvider = LazyProvider.lazy(StepMonitorFactory.create(stepSourceProvider, scopeProvider, eventBusProvider));

            this.wakeupBinding = WakeupFactory.create(appComponent.alarmProvider);
            this.wakeupProvider = LazyProvider.lazy(wakeupBinding);

            // Also takes stepMonitorProvider and wakeupProvider, which is why those two are built
            // between the motion and transit delegates.
            this.transitDetectorDelegate = TransitDetectorDelegate.create(
                    appComponent.schedulerProvider,
                    eventBusProvider,
                    motionMonitorProvider,
                    locationMonitorProvider,
                    activityMonitorProvider,
                    configMonitorProvider,
                    gpsMonitorProvider,
                    stepMonitorProvider,
                    connectivityMonitorProvider,
                    batteryMonitorProvider,
                    wakeupProvider
            );
            this.transitDetectorFactoryProvider = TransitDetectorFactoryImpl.create(transitDetectorDelegate);

            this.beaconSourceProvider = LazyProvider.lazy(BeaconSourceFactory.create());
            this.headingSourceProvider = LazyProvider.lazy(HeadingSourceFactory.create());

            // Adds beaconSourceProvider and headingSourceProvider, which are assigned just above.
            this.vehicleDetectorDelegate = VehicleDetectorDelegate.create(
                    appComponent.schedulerProvider,
                    eventBusProvider,
                    motionMonitorProvider,
                    locationMonitorProvider,
                    activityMonitorProvider,
                    configMonitorProvider,
                    gpsMonitorProvider,
                    beaconSourceProvider,
                    headingSourceProvider,
                    connectivityMonitorProvider,
                    batteryMonitorProvider,
                    wakeupProvider
            );
            this.vehicleDetectorFactoryProvider = VehicleDetectorFactoryImpl.create(vehicleDetectorDelegate);

            this.pressureSourceProvider = LazyProvider.lazy(PressureSourceFactory.create());
            this.pressureMonitorProvider = LazyProvider.lazy(PressureMonitorFactory.create(pressureSourceProvider, scopeProvider, eventBusProvider));

            // Also needs pressureMonitorProvider, so the pressure source and monitor come first.
            this.stationaryDetectorDelegate = StationaryDetectorDelegate.create(
                    appComponent.schedulerProvider,
                    motionMonitorProvider,
                    configMonitorProvider,
                    gpsMonitorProvider,
                    locationMonitorProvider,
                    activityMonitorProvider,
                    stepMonitorProvider,
                    pressureMonitorProvider,
                    eventBusProvider,
                    connectivityMonitorProvider,
                    batteryMonitorProvider,
                    wakeupProvider
            );
            this.stationaryDetectorFactoryProvider = StationaryDetectorFactoryImpl.create(stationaryDetectorDelegate);

            this.powerSaveDetectorDelegate = PowerSaveDetectorDelegate.create(
                    batteryMonitorProvider,
                    motionMonitorProvider,
                    configMonitorProvider,
                    appComponent.schedulerProvider
            );
            this.powerSaveDetectorFactoryProvider = PowerSaveDetectorFactoryImpl.create(powerSaveDetectorDelegate);

            // Takes no inputs.
            this.defaultDetectorDelegate = DefaultDetectorDelegate.create();
            this.defaultDetectorFactoryProvider = DefaultDetectorFactoryImpl.create(defaultDetectorDelegate);

            // All six detector factory providers must be assigned before this call.
            // detectionEngineBinding then reads the resulting set.
            this.detectorSetBinding = DetectorSetFactory.create(
                    motionDetectorFactoryProvider,
                    transitDetectorFactoryProvider,
                    vehicleDetectorFactoryProvider,
                    stationaryDetectorFactoryProvider,
                    powerSaveDetectorFactoryProvider,
                    defaultDetectorFactoryProvider
            );
            this.detectorSetProvider = LazyProvider.lazy(detectorSetBinding);

            // Also reads subcomponent.serviceProvider and the root's clock and executor providers.
            this.detectionEngineBinding = DetectionEngineFactory.create(
                    appComponent.schedulerProvider,
                    detectorSetProvider,
                    appComponent.clockProvider,
                    appComponent.executorProvider,
                    subcomponent.serviceProvider
            );
            this.detectionEngineProvider = LazyProvider.lazy(detectionEngineBinding);

            this.bluetoothMonitorBinding = BluetoothMonitorFactory.create(appComponent.bluetoothProvider, appComponent.notificationProvider);
            this.bluetoothMonitorProvider = LazyProvider.lazy(bluetoothMonitorBinding);
            this.bluetoothTriggerBinding = BluetoothTriggerFactory.create(
                    appComponent.schedulerProvider,
                    eventTimeoutProvider,
                    bluetoothMonitorProvider
            );
            this.bluetoothTriggerProvider = LazyProvider.lazy(bluetoothTriggerBinding);

            this.geofenceClientBinding = GeofenceClientFactory.create(appComponent.appContextProvider, GeofenceDefaults.create());
            this.geofenceClientProvider = LazyProvider.lazy(geofenceClientBinding);
            this.geofenceSourceBinding = GeofenceSourceFactory.create(geofenceClientProvider, scopeProvider);
            this.geofenceSourceProvider = LazyProvider.lazy(geofenceSourceBinding);
            this.geofenceTriggerBinding = GeofenceTriggerFactory.create(
                    geofenceSourceProvider,
                    appComponent.schedulerProvider,
                    eventTimeoutProvider,
                    appComponent.repositoryProvider,
                    appComponent.cacheHolderProvider
            );
            this.geofenceTriggerProvider = LazyProvider.lazy(geofenceTriggerBinding);

            this.secondarySensorProvider = LazyProvider.lazy(SecondarySensorFactory.create(sensorServiceProvider));
            this.sensorReaderBinding = SensorReaderFactory.create(secondarySensorProvider);
            this.sensorReaderProvider = LazyProvider.lazy(sensorReaderBinding);
            this.sensorTriggerSourceBinding = SensorTriggerSourceFactory.create(sensorReaderProvider);
            this.sensorTriggerSourceProvider = LazyProvider.lazy(sensorTriggerSourceBinding);
            // Depends on detectionEngineProvider, so it must follow the engine.
            // stateTriggerBinding below reuses sensorTriggerSourceProvider.
            this.sensorTriggerBinding = SensorTriggerFactory.create(eventBusProvider, detectionEngineProvider, sensorTriggerSourceProvider);
            this.sensorTriggerProvider = LazyProvider.lazy(sensorTriggerBinding);

            this.stateTriggerBinding = StateTriggerFactory.create(
                    detectorStateProvider,
                    eventBusProvider,
                    sensorTriggerSourceProvider,
                    batteryMonitorProvider,
                    wakeupProvider,
                    appComponent.schedulerProvider
            );
            this.stateTriggerProvider = LazyProvider.lazy(stateTriggerBinding);

            this.timeoutTriggerBinding = TimeoutTriggerFactory.create(
                    detectorStateProvider,
                    eventBusProvider,
                    eventTimeoutProvider,
                    appComponent.executorProvider
            );
            this.timeoutTriggerProvider = LazyProvider.lazy(timeoutTriggerBinding);

            // Reads the DriveDetectorConfiguration passed to NestedComponentBuilder.build through
            // nestedComponent.dataProvider.
            this.configurationReaderProvider = LazyProvider.lazy(ConfigurationReaderFactory.create(nestedComponent.dataProvider));
            this.powerTriggerBinding = PowerTriggerFactory.create(
                    batteryMonitorProvider,
                    nestedComponent.viewModelProvider,
                    configurationReaderProvider
            );
            this.powerTriggerProvider = LazyProvider.lazy(powerTriggerBinding);

            this.diagnosticsReporterBinding = DiagnosticsReporterFactory.create(
                    appComponent.appContextProvider,
                    appComponent.networkProvider,
                    appComponent.configProvider,
                    appComponent.localeProvider
            );
            this.diagnosticsReporterProvider = LazyProvider.lazy(diagnosticsReporterBinding);

            this.monitorGroupBinding = MonitorGroupFactory.create(
                    motionMonitorProvider,
                    stepMonitorProvider,
                    pressureMonitorProvider,
                    locationMonitorProvider,
                    activityMonitorProvider,
                    configMonitorProvider,
                    gpsMonitorProvider
            );
            this.monitorGroupProvider = LazyProvider.lazy(monitorGroupBinding);

            this.sensorHealthBinding = SensorHealthFactory.create(sensorMonitorProvider, appComponent.executorProvider);
            this.sensorHealthProvider = LazyProvider.lazy(sensorHealthBinding);

            this.detectionRecorderBinding = DetectionRecorderFactory.create(
                    eventBusProvider,
                    detectionEngineProvider,
                    appComponent.repositoryProvider,
                    appComponent.cacheHolderProvider
            );
            this.detectionRecorderProvider = LazyProvider.lazy(detectionRecorderBinding);

            this.eventForwarderProvider = LazyProvider.lazy(EventForwarderFactory.create(eventBusProvider, subcomponent.serviceProvider));

            // Takes eighteen providers, covering every trigger and monitor group above, so it must
            // stay last.
            this.drivingSourceBinding = DrivingSourceFactory.create(
                    eventBusProvider,
                    detectionEngineProvider,
                    batteryMonitorProvider,
                    connectivityMonitorProvider,
                    bluetoothTriggerProvider,
                    geofenceTriggerProvider,
                    sensorTriggerProvider,
                    stateTriggerProvider,
                    timeoutTriggerProvider,
                    powerTriggerProvider,
                    eventTimeoutProvider,
                    diagnosticsReporterProvider,
                    wakeupProvider,
                    monitorGroupProvider,
                    sensorHealthProvider,
                    detectionRecorderProvider,
                    subcomponent.serviceProvider,
                    eventForwarderProvider
            );
            this.drivingSourceProvider = LazyProvider.lazy(drivingSourceBinding);
        }

        @Override
        public DrivingSource drivingSource() {
            return (DrivingSource) drivingSourceProvider.get();
        }
    }
}
