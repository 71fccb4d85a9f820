/*
 * Builds the sensor engine's object graph by hand from the seven constructor values, and hands
 * parts of it out through the AppComponent accessors at the bottom. Every field is a javax
 * Provider: InstanceFactory wraps a given value, a bare `Provider { }` lambda builds a new object
 * on every get(), and DoubleCheck.provider memoizes the first result so the whole component shares
 * it. Kotlin runs the property initializers and the one init block top to bottom, so a provider
 * handed straight to a factory constructor must be declared above it, while one read inside a
 * lambda is only read at get() time and may be declared below. The configured playback mode
 * chooses between the device's sources, the same sources wrapped to feed the recorder, and the
 * playback router. The detector state chooses which of the two engines sits behind the
 * config-aware engine, and the file-level stateFactoryRouter builds the recorder states' factories
 * over one sensor availability and one configuration.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.KeyguardManager
import android.app.Service
import android.bluetooth.BluetoothManager
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.ServiceInfo
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.dratetec.mobilesdk.sensorengine.internal.heartbeatuploader.HeartbeatUploadScheduler
import android.hardware.SensorManager
import android.os.PowerManager
import android.view.WindowManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.telephony.TelephonyManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController
import com.google.gson.Gson
import com.talvario.sdk.sensorflow.SensorFlowImpl
import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import dagger.internal.DelegateFactory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import unnamed.exponentialBackoffFlow
import com.dratetec.mobilesdk.sensorengine.internal.AwaitAll as DetectorStateChanger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngine as OneCmtInternalEngine
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineController as TrueMotionEngine
import com.dratetec.mobilesdk.sensorengine.internal.EngineController as ConfigAwareEngine

/**
 * The engine's graph, wired by hand like sdk-core's `CoreComponent` and the recording module's
 * `RecordingComponentFactory`: it takes the seven values of [AppComponent.Factory.create], and each
 * field holds the provider of one binding, built from the tree's own factories where they exist and
 * scoped with [DoubleCheck] where the engine shares one instance. The fields are assigned in
 * dependency order; a provider only reads the fields above it.
 */
internal class SensorEngineComponent(
    applicationContext: Context,
    httpClient: OkHttpClient,
    idProvider: StringProvider,
    internalEngineConfiguration: InternalEngineConfiguration,
    networkErrorExtractor: ErrorMapper,
    sdkVersions: SdkVersions,
    sdkConfiguration: SdkConfiguration,
) : AppComponent {

    // The create() values.
    private val contextProvider = InstanceFactory.create(applicationContext)
    /**
     * Each InstanceFactory returns the very object given to the constructor on every get(), so
     * these seven providers never build anything and need no DoubleCheck.
     */
    private val httpClientProvider = InstanceFactory.create(httpClient)
    private val idProviderProvider = InstanceFactory.create(idProvider)
    /**
     * The engine configuration is read both through this provider (by the recording, playback and
     * runner factories) and directly as the captured constructor value; both are the same object.
     */
    private val engineConfigurationProvider = InstanceFactory.create(internalEngineConfiguration)
    private val errorMapperProvider = InstanceFactory.create(networkErrorExtractor)
    private val sdkVersionsProvider = InstanceFactory.create(sdkVersions)
    private val sdkConfigurationProvider = InstanceFactory.create(sdkConfiguration)

    // The configuration's parts.
    private val detectorStateProvider: Provider<DetectorState> = EngineTransportProvider(engineConfigurationProvider)
    /**
     * Not memoized: each get() asks SensorConfigProvider again. Its one reader here is the
     * tick-file upload coordinator, which is itself memoized, so in practice it is read once.
     */
    private val uploadConfigurationProvider: Provider<SensorEngineUploadConfiguration> =
        SensorConfigProvider(engineConfigurationProvider)

    // Threads, dispatchers and the engine's scope.
    // The source form of the lowered HandlerProvider.java (kept aside): the handler of the engine's
    // own "sensor-engine" thread (SensorThreadFactory), both built on first use.
    private val handlerProvider: Provider<HandlerProvider> = DoubleCheck.provider(Provider<HandlerProvider> {
        // The object is created once because of the DoubleCheck around it, so the component has at
        // most one helper thread; both lazies use Kotlin's default synchronized mode, so the
        // thread and its handler are made on the first handler() call, whichever thread calls it.
        object : HandlerProvider {
            private val helperThread by lazy(SensorThreadFactory)
            /**
             * The cast requires SensorThreadFactory's result to be a HandlerThread; the Handler is
             * bound to that thread's looper, so everything posted through handler() runs on that
             * one thread.
             */
            private val handler by lazy { Handler((helperThread as HandlerThread).looper) }
            override fun handler(): Handler = handler
        }
    })
    /**
     * Memoized so that every dispatcher the engine uses comes from one SdkDispatcherProvider built
     * over the single handler above.
     */
    private val sdkDispatcherProvider: Provider<SdkDispatcherProvider> =
        DoubleCheck.provider(SingleDependencyFactory(handlerProvider) as Provider<SdkDispatcherProvider>)
    /**
     * Not wrapped in DoubleCheck, so it is not memoized here; it is the most widely read provider
     * in the graph, and each reader gets whatever DispatcherProviderFactory returns over the one
     * shared SdkDispatcherProvider.
     */
    private val dataFlowProvider: Provider<DataFlowProvider> = DispatcherProviderFactory(sdkDispatcherProvider)
    /**
     * The one engine scope: every collector, stage, relay and launched coroutine below that takes
     * engineScopeProvider runs in it, and coroutineScope and engineCoroutineScope() both return
     * it.
     */
    private val engineScopeProvider: Provider<CoroutineScope> = DoubleCheck.provider(CoroutineScopeProvider(dataFlowProvider))

    // System services and device facts.
    private val sensorConfigProvider: Provider<SensorConfig> = DoubleCheck.provider(SensorConfigFactory() as Provider<SensorConfig>)
    /**
     * Not memoized here; the permission checks of the uploads, heartbeats, foreground service and
     * collectors all take it from this provider.
     */
    private val permissionCheckerProvider: Provider<PermissionChecker> = LocalStoreProvider(contextProvider)
    private val workManagerProvider = WorkManagerProvider(contextProvider)
    /**
     * Memoized so the geofence planter, the logout reset, the config tuple use case and the
     * timestamp store all read and write one SharedPreferences object.
     */
    private val sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesProvider(contextProvider))
    private val geofencingClientProvider = GeofencingClientProvider(contextProvider)
    private val activityRecognitionClientProvider = ActivityRecognitionClientProvider(contextProvider)
    private val powerManagerProvider = PowerManagerProvider(contextProvider)
    /**
     * Not memoized; the same encoder type feeds the device clock below, the collect-only task and
     * the fixed-float encoding stage.
     */
    private val fixedFloatEncoderProvider: Provider<FixedFloatEncoder> = SecondsConverterFactory() as Provider<FixedFloatEncoder>
    /**
     * Each get() constructs a new SystemTimeProvider over a fresh encoder; timeProvider()
     * therefore also returns a new instance on every call.
     */
    private val timeProviderProvider: Provider<TimeProvider> = Provider { SystemTimeProvider(fixedFloatEncoderProvider.get()) }
    private val activityManagerProvider = ActivityManagerProvider(contextProvider)
    /**
     * Reads the context's PackageManager on every get(); the auto-revoke check, the Play services
     * version, the app versions and the Bluetooth wake-up factory take it from here.
     */
    private val packageManagerProvider = Provider { applicationContext.packageManager }
    // The fused location client of Play services: none where Play services is not available, and the
    // location source then uses the LocationManager.
    private val locationClientProvider: Provider<LocationClientProvider> =
        DoubleCheck.provider(Provider<LocationClientProvider> { FusedLocationClientProvider2(applicationContext) })
    /**
     * One Gson shared by the recording reader, the playback stream, the heartbeat uploader, the
     * crash coordinator and the tuple serializers.
     */
    private val gsonProvider: Provider<Gson> = DoubleCheck.provider(GsonProvider())

    // Network and storage.
    private val retrofitProvider: Provider<Retrofit> =
        DoubleCheck.provider(RetrofitFactory(httpClientProvider, engineConfigurationProvider, GsonConverterFactoryProvider()))
    /**
     * Memoized so that the uploads, heartbeat store, collect-only task, trip data and the logout
     * reset all work on one database object; clearAllTables in the reset empties the same tables
     * the others write.
     */
    private val databaseProvider: Provider<SensorEngineDatabase> = DoubleCheck.provider(Provider {
        SensorEngineDatabaseFactory.createDatabase(applicationContext, SensorDescriptorList())
    })
    // The tick files are the ones the filter engine closes in its data folder: the folder its
    // setting names, else the app's "filterengine" folder, which the setting then names.
    private val tickFileManagerProvider: Provider<TickFileManager> = DoubleCheck.provider(Provider {
        // System.getProperty is read first, so a folder already named in the process wins;
        // otherwise Context.getDir creates (if absent) the private "filterengine" directory, and
        // the setter then records its path so the filter engine and any later read see that same
        // folder. As the block is memoized it runs once per component.
        TickFileManager(
            File(System.getProperty(TICK_DIR_SETTING) ?: applicationContext.getDir("filterengine", Context.MODE_PRIVATE).path)
                .also { System.setProperty(TICK_DIR_SETTING, it.path) },
        )
    })
    /**
     * TickFileUploads receives the database provider itself rather than an instance, so the
     * old-file filter gets the database only when it asks for it.
     */
    private val tickFileUploadsProvider: Provider<TickFileUploads> =
        DoubleCheck.provider(Provider { TickFileUploads(tickFileManagerProvider.get(), OldFileFilter(databaseProvider)) })

    // The filter engine and its configuration.
    private val filterEngineProvider: Provider<FilterEngine2> = DoubleCheck.provider(Provider {
        // One filter engine per component, read by the clock adapter, the tick-file runner, the
        // crash coordinator, the tuple and filter stages, the diagnostics tick sink and both
        // engines, so their calls all land on the same engine.
        FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
    })
    /**
     * The same ConfigHolder3 is handed to the state factories, the filter stage, the heartbeat
     * info, both engines and, cast to ConfigObserver, the config-aware engine; a configuration
     * published through one is therefore what all the others read.
     */
    private val configurationProvider: Provider<ConfigurationProvider> = DoubleCheck.provider(Provider { ConfigHolder3() })
    /**
     * The session factory takes the engine and configuration providers, not instances, so neither
     * is created until it asks.
     */
    private val filterEngineManagerProvider: Provider<SensorEngineCore> =
        DoubleCheck.provider(SessionFactory3(filterEngineProvider, configurationProvider) as Provider<SensorEngineCore>)
    /**
     * The factory whose createRecorder turns the recording configuration and the SDK settings map
     * into filter-engine parameters; memoized and shared by both engines and the filter-engine
     * initializer.
     */
    private val recorderFactoryProvider: Provider<RecorderFactory4> =
        DoubleCheck.provider(RecordingConfigFactoryProvider() as Provider<RecorderFactory4>)
    /**
     * Each get() builds a new adapter, but every one reads the single memoized filter engine, so
     * all clocks handed out agree.
     */
    private val clockSourceProvider: Provider<ClockSource> = Provider { FilterEngineClockAdapter(filterEngineProvider.get()) }
    /**
     * Each get() builds a new runner, yet all of them drive the same filter engine and tick-file
     * manager; the logout reset, the collect-only task, the driving controller and the upload
     * coordinator each take their own.
     */
    private val tickFileRotatorProvider: Provider<StringFetcher> = Provider {
        FilterEngineRunner(dataFlowProvider.get(), filterEngineProvider.get(), tickFileManagerProvider.get())
    }

    // The recorder and player (RECORD and PLAYBACK modes) and their stand-ins.
    private val sensorRecorderProvider: Provider<UriRecordingController> = DoubleCheck.provider(
        RecordingEngineFactory(
            engineConfigurationProvider, RecordingSessionFactory() as Provider<UriRecordingController>,
            MotionDataFactory(
                Provider { RecordingReaderFactory(applicationContext.contentResolver, gsonProvider.get()) }, dataFlowProvider, timeProviderProvider,
                engineConfigurationProvider,
            ) as Provider<UriRecordingController>,
        )
    )
    // PLAYBACK's player PlaybackManager2 reads the recording back and sends each payload to the
    // engine's data sources in that mode, the router PlaybackDataRouter (the locator below).
    private val sensorPlaybackProvider: Provider<UriPlaybackController> = DoubleCheck.provider(
        PlaybackAwareProviderFactory(
            engineConfigurationProvider, SimpleFactory() as Provider<UriPlaybackController>,
            PlaybackManagerFactory(
                Provider { playbackRouterProvider.get() }, Provider { UriStreamProvider(applicationContext.contentResolver, gsonProvider.get()) },
                dataFlowProvider, timeProviderProvider, engineConfigurationProvider,
            ) as Provider<UriPlaybackController>,
        )
    )
    /**
     * Returns the memoized recorder itself viewed as RecordingLifecycle, so flush() acts on the
     * same object the recording factory built; a recorder that does not implement the interface
     * would throw ClassCastException at get().
     */
    private val sensorRecorderRunnerProvider: Provider<RecordingLifecycle> = Provider { sensorRecorderProvider.get() as RecordingLifecycle }
    /**
     * PlaybackRunnerProvider receives the configuration and two candidate providers, the memoized
     * player viewed as SuspendRunnable and SimpleFactory's; which one a get() yields is decided
     * inside it.
     */
    private val sensorPlaybackRunnerProvider: Provider<SuspendRunnable> = PlaybackRunnerProvider(
        engineConfigurationProvider, Provider { sensorPlaybackProvider.get() as SuspendRunnable }, SimpleFactory() as Provider<SuspendRunnable>
    )

    // The recording state manager (ModeStateHolder).
    private val sensorCheckerProvider: Provider<SensorAvailability2> = DoubleCheck.provider(Provider {
        // One sensor-availability check over the system SensorManager, shared by the state
        // factories and the trip state holder; it is a separate object from sensorConfigProvider.
        SensorAvailability2(applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
    })
    private val sensorEngineControlProvider: Provider<SensorEngineControl> = DoubleCheck.provider(Provider {
        // The configuration is the captured constructor value rather than
        // engineConfigurationProvider; both refer to the same object.
        AppSensorStateHolder(sensorCheckerProvider.get(), internalEngineConfiguration)
    })
    /**
     * One location requester in the engine scope, shared by the recording state manager, the crash
     * coordinator and the pablo delegate.
     */
    private val locationRequesterProvider: Provider<LocationRequester> =
        DoubleCheck.provider(Provider { LocationSensorSource(engineScopeProvider.get()) })
    // The recorder's transitions: the one-CMT and UBI states' (manual reports, the state stage),
    // and the external detector's, which keeps its last transition for the session (ModeStateFactory's
    // statefulStateChanger, StateChangerProvider2's StateTransitionChannel).
    private val stateChangerProvider: Provider<StateTransitionChannel2> = DoubleCheck.provider(Provider { StateTransitionChannel2() })
    /**
     * The two channels are distinct objects: the manual request handler and the recording mode
     * factory write through the first, the manual driving monitor through this one, so a
     * maintainer moving a transition between them changes who hears it.
     */
    private val externalStateChangerProvider: Provider<StateChanger> = DoubleCheck.provider(Provider { StateTransitionChannel() })
    // Where the UBI requesting state leaves the device for the geofencing state's geofences.
    private val locationHolderProvider: Provider<LocationHolder> = DoubleCheck.provider(Provider { LocationHolder2() })
    /**
     * Built on first get(), and that build pulls in the sensor availability, configuration,
     * location holder, engine scope, trip state holder, location requester and both the recorder
     * and the player, so the first reader of the mode state creates all of them.
     */
    private val recordingStateManagerProvider: Provider<RecordingStateManager> = DoubleCheck.provider(Provider {
        // The location authorization checker built here is its own instance; the pablo delegate
        // builds another from the same parts.
        RecordingStateManager(
            ModeStateFactory(stateChangerProvider.get(), externalStateChangerProvider.get()),
            stateFactoryRouter(sensorCheckerProvider.get(), configurationProvider.get(), locationHolderProvider.get()),
            engineScopeProvider.get(),
            sensorEngineControlProvider.get(),
            GpsStateMonitor(
                LocationAuthorizationChecker(
                    PermissionChecker2(applicationContext), locationManager,
                    LocationEnabledChecker(locationManager, LocationModeChecker(applicationContext.contentResolver), sensorConfigProvider.get()),
                    sensorConfigProvider.get(),
                ),
            ),
            locationRequesterProvider.get(),
            SensorSourceProvider(sensorRecorderProvider.get(), sensorPlaybackProvider.get(), internalEngineConfiguration),
        )
    })
    /**
     * Returns the memoized RecordingStateManager itself, so every reader of the mode state, from
     * the collectors to both engines, shares one recorder state.
     */
    private val modeStateHolderProvider: Provider<ModeStateHolder> = Provider { recordingStateManagerProvider.get() }

    /**
     * A getter, so nothing is stored: each read asks the context again, and a null service would
     * make the non-null cast throw. It is read only inside provider lambdas, after construction.
     */
    private val locationManager: LocationManager
        get() = contextProvider.get().getSystemService(Context.LOCATION_SERVICE) as LocationManager


    // Uploads: reports, heartbeats and tick files.
    private val playbackMetadataProvider: Provider<PlaybackMetadata> =
        DoubleCheck.provider(Provider { InstallIdProvider(idProvider, engineScopeProvider.get()) })
    /**
     * One object, returned both by versionInfo and by offsetRange(), and read by the auto-revoke
     * check of the heartbeat info.
     */
    private val offsetRangeProvider: Provider<OffsetRange> = DoubleCheck.provider(
        AppSdkVersionsFactory(Provider { AppSdkVersions(applicationContext, packageManagerProvider.get(), sensorConfigProvider.get()) })
    )
    /**
     * One AppInfoProvider for the upload context, the upload API and the config builder of the
     * config tuple use case.
     */
    private val appInfoProvider: Provider<TokenSource> = DoubleCheck.provider(Provider { AppInfoProvider(applicationContext) })
    /**
     * Each get() builds a new Wi-Fi checker over the system WifiManager; the upload context, the
     * upload API factory and the location rows each take their own.
     */
    private val wifiCheckProvider: Provider<Toggleable> = Provider {
        WifiConnectionChecker(applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
    }
    /**
     * The factories' get() calls inside this lambda run once, as the lambda is memoized; the
     * uploader is the same object the upload scheduler, the orchestrator, the shutdown upload
     * scheduler and suspendRunnable() hand out.
     */
    private val sensorDataUploaderProvider: Provider<SensorDataUploader> = DoubleCheck.provider(Provider {
        // The SDK configuration goes to the points builder and to the uploader itself, while the
        // API behind SensorStateFactory gets the retrofit, app-info and Wi-Fi providers, not
        // instances.
        SensorDataUploader(
            SensorDataUploadRepository(databaseProvider),
            UploadChunkBuilder(UploadContextFactory(appInfoProvider.get(), wifiCheckProvider.get()), UploadPointsBuilder(sdkConfiguration)),
            // The event group's packer keeps the events' own numbers (and a "NaN" string as NaN);
            // the fixed-float groups' packer writes their encoded values as longs.
            SingleProviderFactory2(PairedEventFactory(Provider { PackerWrapperFactory() }, PackerFactoryProvider())).get() as UploadChunkPacker,
            SensorStateFactory(
                LazyDependencyFactory(
                    UploaderApiProvider2(retrofitProvider),
                    appInfoProvider,
                    wifiCheckProvider,
                ),
                errorMapperProvider,
            ).get(),
            playbackMetadataProvider.get(),
            sdkConfiguration,
        )
    })
    /**
     * Memoized; the same uploader is scheduled by the upload schedulers, driven by the
     * orchestrator and returned by flushable().
     */
    private val heartbeatUploaderProvider: Provider<HeartbeatUploader2> = DoubleCheck.provider(Provider {
        // DoubleCheck.lazy defers HeartbeatUploaderApiProvider's get() until the uploader first
        // asks for its API, and then keeps that one result.
        HeartbeatUploader2(
            dataFlowProvider.get(),
            ProviderWrapperFactory2(databaseProvider).get() as HeartbeatStore,
            HeartbeatUploader(DoubleCheck.lazy(HeartbeatUploaderApiProvider(retrofitProvider)), idProvider, gsonProvider.get()),
            networkErrorExtractor,
        )
    })
    /**
     * The four providers are passed as fields, not lambdas, so all four must be declared above
     * this line for Kotlin to see them initialized.
     */
    private val uploaderSchedulerProvider: Provider<UploaderScheduler> = DoubleCheck.provider(
        QuadProviderFactory(sensorDataUploaderProvider, heartbeatUploaderProvider, tickFileUploadsProvider, dataFlowProvider) as Provider<UploaderScheduler>
    )
    /**
     * A WorkManager-based scheduler, shared by the heartbeat writer, the driving controller and
     * the TrueMotion engine.
     */
    private val heartbeatUploadSchedulerProvider: Provider<SuspendableLifecycle2> =
        DoubleCheck.provider(Provider { HeartbeatUploadScheduler(workManagerProvider.get()) })
    /**
     * Takes the engine scope as well as WorkManager; the collect-only task, the driving controller
     * and the TrueMotion engine share it.
     */
    private val tickUploadSchedulerProvider: Provider<LifecycleHandler> =
        DoubleCheck.provider(Provider { TickUploadScheduler(workManagerProvider.get(), engineScopeProvider.get()) })
    // The heartbeat triggers: the engine's HeartbeatSender and the writer's trigger source (with the power and
    // location-provider broadcasts).
    private val heartbeatTriggersProvider: Provider<HeartbeatTriggerEmitter> =
        DoubleCheck.provider(Provider { HeartbeatTriggerEmitter(ContextWrapperFactory(contextProvider).get() as BroadcastFlowSource, idProvider) })
    /**
     * Returns the memoized trigger emitter itself, so the heartbeat sender given to the
     * orchestrator and the engine is the same object the heartbeat writer's provider reads.
     */
    private val heartbeatSenderProvider: Provider<HeartbeatSender> = Provider { heartbeatTriggersProvider.get() }
    /**
     * The orchestrator joins the shared uploader, heartbeat uploader, heartbeat sender and tick
     * uploads, and uploadOrchestrator() returns this one instance.
     */
    private val uploadOrchestratorProvider: Provider<UploadOrchestrator> = DoubleCheck.provider(Provider {
        UploadOrchestrator(sensorDataUploaderProvider.get(), heartbeatUploaderProvider.get(), heartbeatSenderProvider.get(), tickFileUploadsProvider.get())
    })
    /**
     * The upload configuration and a new tick-file runner are read once, as the lambda is
     * memoized.
     */
    private val tickFileUploadManagerProvider = DoubleCheck.provider(Provider {
        TickUploadCoordinator(tickFileRotatorProvider.get(), UploadConfigurationHolder(uploadConfigurationProvider.get()), tickFileUploadsProvider.get())
    })
    /**
     * The block reads trueMotionEngineProvider and dataStoreProvider, both declared below, which
     * works because it runs only when the reset is invoked. It waits on the TrueMotion engine
     * object whichever engine the detector chose, so a reset builds that engine if it does not yet
     * exist.
     */
    private val logoutDataResetProvider: Provider<UploadTicksUseCase> = DoubleCheck.provider(Provider {
        // Clearing all data, as the logout collector logs it: the signed-out driver's drive (its open tick
        // file closed first), which the next driver's uploads would otherwise send under that driver.
        UploadTicksRepository(idProvider, tickFileUploadsProvider.get(), sharedPreferencesProvider.get()) {
            // The drive's samples are stored until the recording module turns the engine off; the
            // clear waits for that, and drops what the stopped data store had not taken.
            trueMotionEngineProvider.get().awaitDisabled()
            (dataStoreProvider.get() as DataStoreImpl).pendingBuffer.drainAll()
            // Comes before clearFiles, so the tick file the filter engine was writing is among the
            // files cleared.
            tickFileRotatorProvider.get().fetchString()
            // The table clear runs on the context dataFlowProvider exposes as errorFlow rather
            // than on the caller's, and after the drain, so no drained row is written behind it.
            withContext(dataFlowProvider.get().errorFlow) { databaseProvider.get().clearAllTables() }
            // Runs last, after the tables that refer to these files are gone.
            tickFileManagerProvider.get().clearFiles()
        }
    })
    /**
     * Memoized; the persisted-data stage writes through it, and the logout reset casts it to
     * DataStoreImpl, so SensorProviderFactory's result must be that class or the reset throws
     * ClassCastException.
     */
    private val dataStoreProvider: Provider<PersistenceWriter> =
        DoubleCheck.provider(SensorProviderFactory(databaseProvider, dataFlowProvider) as Provider<PersistenceWriter>)

    // Wake-ups and the foreground service.
    private val triggerSourceProvider: Provider<TriggerSource> = DoubleCheck.provider(Provider { WakeupController(engineScopeProvider.get()) })
    // As PermissionAwareFactory builds it: a backoff of factor 2 and 8 ticks (its PermissionModule
    // delays are not in the tree: 5 s doubling up to 15 min, as the tree's PermissionMonitor polls).
    private val permissionRequesterProvider: Provider<PermissionRequester> = Provider {
        // Each get() builds a new gate with its own backoff flow, so the location source, geofence
        // planter, transition manager, activity delegate and phone source each poll independently.
        PermissionGate(permissionsManagerProvider.get(), permissionCheckerProvider.get(), exponentialBackoffFlow(5_000L, 2.0, 900_000L, 8))
    }
    // The engine's location source: the geofence planter hears the fixes the location collectors ask for.
    private val locationSourceProvider: Provider<LocationSource> = DoubleCheck.provider(Provider {
        // One location source, both handed to the geofence planter and, wrapped in RECORD mode,
        // placed in the device locator; that sharing is what lets the planter see the collectors'
        // fixes.
        LocationSource(
            locationClientProvider.get(), locationManager, handlerProvider.get(),
            permissionRequesterProvider.get(),
        )
    })
    /**
     * Memoized; the same planter is started by the TrueMotion engine and the foreground
     * coordinator and returned by recordingListener().
     */
    private val geofencePlanterProvider: Provider<GeofencePlanter> = DoubleCheck.provider(Provider {
        // SessionFactoryProviderHolder.get() is read once, at the planter's build.
        GeofencePlanter(
            applicationContext, geofencingClientProvider.get(),
            locationSourceProvider.get(),
            modeStateHolderProvider.get(), permissionRequesterProvider.get(), dataFlowProvider.get(), sharedPreferencesProvider.get(),
            SessionFactoryProviderHolder.get(), sdkConfiguration, ConcreteSensorState(), sensorConfigProvider.get(),
        )
    })
    /**
     * Shares the activity recognition client provider with the service controller's recognition
     * manager and the locator's activity source.
     */
    private val activityTransitionManagerProvider: Provider<Initializer> = DoubleCheck.provider(Provider {
        ActivityTransitionManager(
            applicationContext, permissionRequesterProvider.get(), activityRecognitionClientProvider.get(), dataFlowProvider.get(),
            sdkConfiguration, modeStateHolderProvider.get(), ConcreteSensorState(), sensorConfigProvider.get(),
        )
    })
    /**
     * Not memoized; InstanceFactory.create(sdkConfiguration) wraps the same object
     * sdkConfigurationProvider holds.
     */
    private val bluetoothWakeupProvider: Provider<SuspendableAction2> = ManagerFactory(
        dataFlowProvider, InstanceFactory.create(sdkConfiguration), modeStateHolderProvider, contextProvider, packageManagerProvider,
    ) as Provider<SuspendableAction2>
    // The manifest's declaration of the engine's service (its foreground service types).
    private val serviceInfoProvider: Provider<ServiceInfoProvider> = Provider<ServiceInfoProvider> {
        object : ServiceInfoProvider {
            /**
             * PackageManager.getServiceInfo throws NameNotFoundException when the class is not
             * declared as a service of this app; flags 0 asks for no extra data such as meta-data.
             */
            override fun <T : Service> getServiceInfo(serviceClass: Class<T>): ServiceInfo =
                applicationContext.packageManager.getServiceInfo(ComponentName(applicationContext, serviceClass), 0)
        }
    }
    /**
     * A DelegateFactory lets the lifecycle below hold a provider of the controller that itself
     * needs the lifecycle; calling get() on it before setDelegate throws IllegalStateException.
     */
    private val directServiceControllerProvider = DelegateFactory<ServiceController>()
    /**
     * The lifecycle holds the direct controller's provider, not its value, which is what lets the
     * cycle close in the init block.
     */
    private val sensorLifecycleProvider: Provider<SensorLifecycle> = DoubleCheck.provider(Provider {
        ForegroundServiceController2(applicationContext, ForegroundServiceStarter(directServiceControllerProvider))
    })
    /**
     * Must run after both fields above exist and before any get(); Kotlin's declaration order
     * gives that, and setDelegate may be called only once.
     */
    init {
        // The delegate is memoized, so the lifecycle and the service controller below reach one
        // ForegroundServiceController.
        DelegateFactory.setDelegate(directServiceControllerProvider, DoubleCheck.provider(Provider<ServiceController> {
            ForegroundServiceController(sensorLifecycleProvider.get(), LocalBroadcastManager.getInstance(applicationContext))
        }))
    }
    /**
     * serviceController() returns this wrapper, while the lifecycle's starter calls the direct
     * controller without it.
     */
    private val serviceControllerProvider: Provider<ServiceController> = DoubleCheck.provider(Provider {
        // Its own battery optimization checker, recognition manager and geofence requester are
        // built here, separate from the heartbeat info's.
        SafeForegroundStarter(
            sensorConfigProvider.get(), ProcessStateProvider(),
            BatteryOptimizationCheckerProvider(powerManagerProvider, contextProvider).get() as Sequenced,
            ActivityRecognitionManager(applicationContext, sensorConfigProvider.get(), permissionCheckerProvider.get(), activityRecognitionClientProvider.get()),
            GeofenceRequester(applicationContext, permissionCheckerProvider.get(), locationClientProvider.get(), geofencingClientProvider.get()),
            directServiceControllerProvider.get(),
        )
    })
    private val foregroundCoordinatorProvider: Provider<SuspendAction> = DoubleCheck.provider(Provider {
        // The location permission gate built here has its own backoff flow, separate from the
        // permission requester's.
        RecordingStateCoordinator(
            sdkConfiguration, modeStateHolderProvider.get(), geofencePlanterProvider.get(), serviceControllerProvider.get(),
            triggerSourceProvider.get(),
            // As PermissionAwareBuilder builds it: a backoff of factor 1, a check every period
            // (Constants.base is not in the tree: 5 s).
            LocationPermissionGate(permissionCheckerProvider.get(), sensorConfigProvider.get(), exponentialBackoffFlow(5_000L, 1.0)),
            sensorConfigProvider.get(), serviceInfoProvider.get(),
        )
    })
    private val wakeLockControllerProvider: Provider<Starter> = DoubleCheck.provider(Provider {
        // One wake-lock controller driven by the shared mode state, started by the TrueMotion
        // engine.
        WakeLockController(modeStateHolderProvider.get(), powerManagerProvider.get())
    })

    // The engine's managers.
    private val crashManagerProvider: Provider<TripRecordingToggle> = DoubleCheck.provider(Provider { CrashEventSink(EventJsonSerializer()) })
    // The crash manager as the engines hand it to the recording module: its switch is set on the SDK's dispatcher.
    private val tripRecordingToggleProvider: Provider<TripRecordingToggle> =
        DoubleCheck.provider(Provider { DispatchingSensorEngine(crashManagerProvider.get(), dataFlowProvider.get()) })
    /**
     * RequiredPermissions is rebuilt on each get() of its lambda from the current sensor config;
     * the manager itself is memoized and is what the permission gate asks.
     */
    private val permissionsManagerProvider: Provider<EngineTask> = DoubleCheck.provider(
        SensorSnapshotFactory(permissionCheckerProvider, Provider { RequiredPermissions(sensorConfigProvider.get()) }) as Provider<EngineTask>
    )
    /**
     * Not memoized: each get() builds a new heartbeat data factory with new collaborators. Example
     * on Android 10 (API 29): R is 30 and P is 28, so auto-revoke falls to NoValueSource while the
     * standby bucket comes from UsageStatsManager.
     */
    private val heartbeatDataFactoryProvider: Provider<HeartbeatFactory> = Provider {
        // The crash manager and hard-brake providers are cast to other Provider types; the generic
        // casts are unchecked, so a wrong type surfaces only where the value is used.
        HeartbeatDataFactory(
            applicationContext, timeProviderProvider.get(), BatteryInfoProviderFactory(stickyIntentProvider).get() as SensorAvailability,
            permissionCheckerProvider.get(), sensorConfigProvider.get(),
            TripleProviderFactory(crashManagerProvider as Provider<HandleProvider>, Provider { TripStateProvider(sensorEngineControlProvider.get()) },
                hardBrakeDetectorProvider as Provider<SourceProvider>,
            ).get(),
            HeartbeatAdditionalInfoProvider2(
                RecordingNameProvider(modeStateHolderProvider.get()),
                BatteryOptimizationCheckerProvider(powerManagerProvider, contextProvider).get() as Sequenced,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) AutoRevokeChecker(packageManagerProvider.get(), offsetRangeProvider.get()) else NoValueSource(),
                // Standby buckets exist from Android 9 (P), as the first commit's ApiVersionSelector picks; below, no value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) AppStandbyBucketProvider(applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager) else StandbyBucketSource(NoValueSource()::size),
                LocationPermissionLevelProvider(sensorConfigProvider.get(), permissionCheckerProvider.get()),
                sdkVersions, configurationProvider.get(),
            ), "5.9.0",
        )
    }
    /**
     * The writer takes the heartbeat trigger, mode, scheduler, data and database providers, and
     * the manager over it is memoized and shared by the recording controller and the TrueMotion
     * engine.
     */
    private val heartbeatCoordinatorProvider: Provider<SensorController> = DoubleCheck.provider(
        HeartbeatManagerProvider(
            HeartbeatWriter2Provider(
                heartbeatTriggersProvider, dataFlowProvider, modeStateHolderProvider, heartbeatUploadSchedulerProvider,
                heartbeatDataFactoryProvider, databaseProvider as Provider<Any>,
            ),
        ),
    )
    // The engine's on/collect-only/off state (RecordingStateHolder), shared by the recording
    // manager, the collect-only manager and the engine, which resumes it while enabled (ProcessorStarter).
    private val recordingStateProvider: Provider<Lifecycle2> = DoubleCheck.provider(Provider {
        // RecordingStateProvider(...).get() runs once inside this memoized lambda, so the
        // recording manager, the collect-only task and the TrueMotion engine share one state
        // holder.
        RecordingStateProvider(Provider { RecordingStateHolder(modeStateHolderProvider.get(), detectorStateProvider.get()) }).get()
    })
    private val recordingManagerProvider: Provider<EngineController> = DoubleCheck.provider(Provider {
        // The controller's calls go through the dispatching wrapper, which also holds the
        // data-flow provider.
        DispatchingSensorController(
            RecordingController(
                modeStateHolderProvider.get(),
                recordingStateProvider.get(),
                heartbeatCoordinatorProvider.get(), sensorEngineControlProvider.get(), uploadOrchestratorProvider.get(), engineScopeProvider.get(),
            ),
            dataFlowProvider.get(),
        )
    })
    /**
     * One relay in the engine scope; the heartbeat data, the SensorFlow delegate, the pablo
     * delegate and both engines read it, several through lambdas declared above it.
     */
    private val hardBrakeDetectorProvider = DoubleCheck.provider(Provider { SensorEventRelay(engineScopeProvider.get()) })
    /**
     * One manual state manager, shared by the manual request handler, the manual driving monitor
     * and both engines.
     */
    private val manualStateManagerProvider: Provider<DrivingStateHolder> =
        DoubleCheck.provider(EmptyConstructorFactory() as Provider<DrivingStateHolder>)
    /**
     * The crash coordinator and the debug forwarder receive this one store, so what one puts in it
     * the other reads.
     */
    private val metadataSinkProvider: Provider<MetadataSink> = DoubleCheck.provider(Provider { ObservableStateStore() })
    // The impact emitter's drive state: from its first use it follows the recorder's mode flow
    // (runSuspend), in the engine's scope.
    private val driveStateProvider: Provider<SuspendableTask2> = DoubleCheck.provider(Provider {
        // Because the lambda is memoized, the launch below happens once per component, at the
        // first get() by the crash coordinator or the config tuple use case, and the coroutine
        // ends when the engine scope is cancelled.
        DrivingStateProviderFactory(
            QuadDependencyFactory(dataFlowProvider, modeStateHolderProvider, clockSourceProvider, Provider { UuidGenerator() }) as Provider<RecordingStateHolder2>,
        ).get().also { driveState -> engineScopeProvider.get().launch { driveState.runSuspend() } }
    })
    private val crashDetectionCoordinatorProvider: Provider<CrashDetectionCoordinator> = DoubleCheck.provider(Provider {
        // The phone impact reporter's tuple dispatcher and serializer are built here, separate
        // from tupleHandlerProvider's.
        CrashDetectionCoordinator(
            crashManagerProvider.get() as HandleProvider, dataFlowProvider.get(), sdkConfiguration, filterEngineProvider.get(),
            locationRequesterProvider.get(), gsonProvider.get(),
            MultiSourceFactory(driveStateProvider, clockSourceProvider, Provider { TupleDispatcher(filterEngineProvider.get(), TupleJsonSerializer(gsonProvider.get(), GsonFactory2().get() as Gson)) }).get() as PhoneImpactReporter,
            ConfigRepositoryFactory(FilterEngineAdapterFactory(filterEngineProvider), timeProviderProvider, sdkConfigurationProvider).get() as ImpactFlowFactory,
            metadataSinkProvider.get(),
        )
    })
    /**
     * Not memoized; it is given to the sink router directly and, again, to the event-tick
     * forwarder.
     */
    private val eventDataSinkProvider = DatabaseProviderFactory(EventDataMapperFactory(clockSourceProvider), SecondsConverterFactory(), databaseProvider)
    /**
     * The tick sink writes through the single filter engine.
     */
    private val tickSinkProvider = DiagnosticsEventSinkFactory(filterEngineProvider)
    private val externalDiagnosticsSinkProvider: Provider<SinkRouter> = DoubleCheck.provider(Provider {
        // The router receives an EventBuffer lambda and three listeners: the database sink, the
        // filter-engine tick sink and a forwarder built over both.
        SinkRouter(
            Provider { EventBuffer() },
            eventDataSinkProvider as Provider<ExternalDiagnosticListener>,
            tickSinkProvider as Provider<ExternalDiagnosticListener>,
            EventTickForwarderFactory(eventDataSinkProvider, tickSinkProvider) as Provider<ExternalDiagnosticListener>,
        )
    })
    /**
     * The factory takes the detector state and both handlers; each handler lambda builds a new
     * handler on get(), over the shared manual state manager and its own transition channel.
     */
    private val manualStateChangerProvider: Provider<DetectorStateChanger> = SensorStateChangerFactory(
        detectorStateProvider,
        Provider { ManualStateRequestHandler(manualStateManagerProvider.get(), stateChangerProvider.get()) },
        Provider { ManualDrivingMonitor(manualStateManagerProvider.get(), externalStateChangerProvider.get()) },
    )

    // The SensorFlow SDK (a stand-in in stubs/) behind its wrapper, initialized with the engine's
    // delegate, and the model downloads it asks for.
    private val modelDownloadQueueProvider: Provider<ModelDownloadQueue> =
        DoubleCheck.provider(ModelDownloadRequestChannelFactory() as Provider<ModelDownloadQueue>)
    /**
     * One registry, read by the collector state stage and the collector set reporter.
     */
    private val collectorRegistryProvider: Provider<CollectorRegistry> = DoubleCheck.provider(Provider { CollectorRegistryImpl() })
    // The battery's sticky intent, as BatteryInfoProvider reads it (null while none was broadcast).
    private val stickyIntentProvider: Provider<IntentFactory> = Provider { ReceiverRegistrar(applicationContext) }
    private val sensorFlowDelegateProvider: Provider<SensorFlowDelegate> = DoubleCheck.provider(Provider {
        // The delegate receives the relay, a battery source, the install metadata, the device
        // clock and the model download queue.
        SensorFlowDelegateImpl(
            hardBrakeDetectorProvider.get(), BatteryInfoProviderFactory(stickyIntentProvider).get() as SensorAvailability,
            playbackMetadataProvider.get(), timeProviderProvider.get(), modelDownloadQueueProvider.get(),
        )
    })
    /**
     * Readers take this provider rather than its value, so the SensorFlow wrapper is created at
     * the first get() by any of them and then shared.
     */
    private val sensorFlowWrapperProvider: Provider<StateStore> = DoubleCheck.provider(
        SensorFlowEngineProvider(
            Provider { SensorFlowWrapperFactory(sdkVersions, FilterEngineProvider2(), Provider { SensorFlowImpl() }) },
            contextProvider, handlerProvider, sensorFlowDelegateProvider,
        )
    )

    // The engine's start and collection steps.
    private val tickFilesUploaderProvider: Provider<TickFilesUploader> = DoubleCheck.provider(Provider {
        // One tick-file uploader, used by the shutdown runner and the shutdown upload scheduler.
        TickFilesUploader(
            dataFlowProvider.get(), tickFileManagerProvider.get(),
            TickFileUploader(idProvider, UploaderApiProvider(retrofitProvider).get()), networkErrorExtractor,
        )
    })
    /**
     * Takes the detector state and two lambda providers, each building a new runner or scheduler
     * on get().
     */
    private val shutdownActionsProvider: Provider<SuspendAction2> = ShutdownActionsFactory(
        detectorStateProvider,
        Provider {
            TickFileUploadRunner(tickFilesUploaderProvider.get(), dataFlowProvider.get())
        },
        Provider {
            UploadScheduler(sensorDataUploaderProvider.get(), heartbeatUploaderProvider.get(), tickFilesUploaderProvider.get(), dataFlowProvider.get())
        },
    )
    /**
     * One daily heartbeat scheduler over WorkManager, handed to the TrueMotion engine.
     */
    private val dailyHeartbeatSchedulerProvider: Provider<Lifecycle> =
        DoubleCheck.provider(Provider { DailyHeartbeatScheduler(workManagerProvider.get()) })
    /**
     * The same purge scheduler both engines take and startupHandler returns.
     */
    private val tickPurgeSchedulerProvider: Provider<Startable> =
        DoubleCheck.provider(Provider { TickFilePurgeScheduler(workManagerProvider.get()) })
    /**
     * Memoized; RecordingTask is built once, at the first get(), and task2() returns it.
     */
    private val collectOnlyDataHandlerProvider: Provider<Task2> = DoubleCheck.provider(
        CollectOnlyStateProvider(Provider {
            RecordingTask(
                recordingStateProvider.get(), databaseProvider, timeProviderProvider.get(), dataFlowProvider.get(),
                uploaderSchedulerProvider.get(), tickUploadSchedulerProvider.get(), tickFileManagerProvider.get(),
                tickFileRotatorProvider.get(), fixedFloatEncoderProvider.get(),
            )
        }) as Provider<Task2>
    )
    // The engine's data-source locator, from which the collectors take their sources: the device's
    // (ServiceLocatorImpl), or in PLAYBACK mode the router PlaybackDataRouter, which hands out the
    // playback sources it feeds with the recording's payloads.
    private val deviceSourcesProvider: Provider<ServiceLocator> = DoubleCheck.provider(Provider {
        // The sensor manager and the recorder are read once per build. In PLAYBACK mode the
        // recorder is null and no wrapper is added, but serviceLocatorProvider then never asks for
        // this provider; in RECORD mode every wrap below uses the memoized recorder.
        val sensorManager = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // In RECORD mode the activity, trigger, geofence, phone and display sources are spied too:
        // each event also goes to the recorder, as the payload PlaybackDataRouter plays back.
        val recorder = if (internalEngineConfiguration.playbackMode == SensorConfiguration.RECORD) sensorRecorderProvider.get() as RecorderSink else null
        // The ServiceLocatorImpl arguments are positional, so their order must match its
        // constructor.
        ServiceLocatorImpl(
            // In RECORD mode the location collectors' fixes also go to the recorder (the locator's
            // location spy).
            locationSourceProvider.get().let {
                // Tests the mode directly instead of the recorder variable; both express the same
                // RECORD condition.
                if (internalEngineConfiguration.playbackMode != SensorConfiguration.RECORD) it
                else ConvertingSensorSource(it, sensorRecorderProvider.get() as RecorderSink, RecordedLocationConverter2(sensorConfigProvider.get()))
            },
            SensorFlowFactory4(sensorManager, handlerProvider.get()),
            // Activity recognition (Play services) for the activity collectors, each flow waiting for the
            // activity-recognition permission first (PermissionAwareDelegate, as SensorEngineBindingsModule2
            // binds it); a failed request is asked again after the engine's retry backoff (RetryingActivityObserver).
            RetryingActivityObserver(
                PermissionAwareDelegate(ActivityRecognitionFactory(contextProvider, handlerProvider, activityRecognitionClientProvider).get() as GoogleActivityWrapper, sensorConfigProvider.get(), permissionRequesterProvider.get()),
                ConcreteSensorState(),
            ).let { if (recorder == null) it else RecorderSourceDecorator(it, recorder, ActivityRecognitionResultMapper2()) },
            TriggerSensorWrapperFactory(Provider { SensorFlowSource3(sensorManager) }).get()
                .let { if (recorder == null) it else TriggerRecordingSource(it, recorder, RecordedTriggerEventMapper()) },
            // The geofence collector's geofences: Play services' geofencing, its events on the engine's handler.
            (GeofenceClientFactory2(contextProvider, geofencingClientProvider, handlerProvider).get() as GeofenceFlowSource).let {
                // The geofencing event converter reuses a location converter of the same type as
                // the location spy's.
                if (recorder == null) it else RecordingGeofenceMonitor(it, recorder, RecordedGeofencingEventConverter(RecordedLocationConverter2(sensorConfigProvider.get())))
            },
            // The phone's call state, read on the telephony broadcast or polled; the phone and telephone tuple collectors share it.
            PhoneStateFlowProvider(
                BroadcastReceiverFlow(applicationContext), applicationContext.getSystemService(android.telephony.TelephonyManager::class.java)!!,
                sensorConfigProvider.get(), permissionCheckerProvider.get(), permissionRequesterProvider.get(),
            ).let { if (recorder == null) it else ConvertingSampleSource(it, recorder, PhoneDataFactory()) },
            DisplayProviderFactory(Provider {
                // The display monitor listens to a broadcast source and a possibly null
                // WindowManager, in the engine scope.
                DisplayStateMonitor(
                    ContextWrapperFactory(contextProvider).get() as BroadcastFlowSource,
                    applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?, engineScopeProvider.get(),
                )
            }).get().let { if (recorder == null) it else ConvertingRecorder(it, recorder, DisplayStateMapper()) },
            PowerKeyguardState(
                applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager,
                applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager,
            ),
            AudioStateSource(
                applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager,
                (applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter,
                permissionCheckerProvider.get(), sensorConfigProvider.get(),
            ),
        )
    })
    /**
     * Each playback channel pairs with the converter the RECORD spies use: sensor events with
     * SensorEventConverter2, locations with RecordedLocationConverter2, activities with
     * ActivityRecognitionResultMapper2, triggers with RecordedTriggerEventMapper, geofencing with
     * its converter, phone with PhoneDataFactory and display with DisplayStateMapper, so recorded
     * payloads decode as written.
     */
    private val playbackRouterProvider: Provider<PlaybackDataRouter> = DoubleCheck.provider(Provider {
        PlaybackDataRouter(
            ChannelDataSource(
                SensorEventConverter2(
                    FakeSensorEventFactory(applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager, ReflectiveSensorEventFactory()),
                ),
            ),
            ChannelFlowFactory(RecordedLocationConverter2(sensorConfigProvider.get())),
            SensorFlowSource(ActivityRecognitionResultMapper2()),
            CoroutineLauncher(RecordedTriggerEventMapper()),
            GeofenceRequestSource(RecordedGeofencingEventConverter(RecordedLocationConverter2(sensorConfigProvider.get()))),
            ConvertingChannel(PhoneDataFactory()),
            ChannelFlowProvider(DisplayStateMapper()),
            StateFlowSource(),
            IdleTickerFactory(),
        )
    })
    /**
     * Chosen on every get() but both targets are memoized. Example: PLAYBACK yields the router;
     * RECORD yields the device sources with their recording wrappers; any other mode yields the
     * device sources unwrapped.
     */
    private val serviceLocatorProvider: Provider<ServiceLocator> = Provider {
        if (internalEngineConfiguration.playbackMode == SensorConfiguration.PLAYBACK) playbackRouterProvider.get() else deviceSourcesProvider.get()
    }
    /**
     * Each get() reads the chosen locator's schedule; checkNotNullFromProvides throws
     * NullPointerException if it is null.
     */
    private val geofenceClientProvider: Provider<GeofenceFlowSource> = SensorClientProvider(serviceLocatorProvider)
    // The engine's collectors, one instance each, and the pipeline stages, in the engine's scope.
    // In RECORD mode the sensor collectors' flows are spied: each event also goes to the recorder,
    // which writes it to the recording Uri (SpiedSensorEngine's sensor spy; the other spies are in
    // the locator above).
    private val sensorFlowsProvider: Provider<SensorFlowFactory> = DoubleCheck.provider(Provider {
        // Memoized over the locator; in RECORD mode every sensor collector's flow comes through
        // RecordingSensorProvider.
        SensorProviderFactory2(serviceLocatorProvider).get().let {
            // The event converter here matches the one the playback router decodes sensor events
            // with.
            if (internalEngineConfiguration.playbackMode != SensorConfiguration.RECORD) it else RecordingSensorProvider(
                it, sensorRecorderProvider.get() as RecorderSink,
                SensorEventConverter2(
                    FakeSensorEventFactory(applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager, ReflectiveSensorEventFactory()),
                ),
            )
        }
    })
    /**
     * Not memoized; each get() returns what BatteryInfoProviderFactory builds over the
     * sticky-intent provider.
     */
    private val batteryProvider: Provider<SensorAvailability> =
        Provider { BatteryInfoProviderFactory(stickyIntentProvider).get() as SensorAvailability }
    /**
     * The phone and telephone tuple collectors each read this provider, over the chosen locator.
     */
    private val phoneStateProvider: Provider<PollingDataSource<Int>> = SensorDataSourceFactory(serviceLocatorProvider) as Provider<PollingDataSource<Int>>
    // Activity recognition for the activity collectors, and its activity types.
    private val googleActivityWrapperProvider: Provider<SamplingFlowSource> = Provider { serviceLocatorProvider.get().getPermissions() }
    /**
     * One activity type mapper, shared by the user-activity and recognition flow factories.
     */
    private val activityTypeMapperProvider: Provider<ActivityTypeMapper> = DoubleCheck.provider(
        PairDependencyFactory(clockSourceProvider, Provider { DetectedActivityTypeLogger() }) as Provider<ActivityTypeMapper>
    )
    // The location rows' audio route (Bluetooth audio as ApiVersionSelector picks its check: from
    // Android 12 behind the BLUETOOTH_CONNECT permission), network type (as it picks the connectivity
    // check: from Android 11 behind the phone-state permission), battery, Wi-Fi and build.
    private val audioRouteProvider: Provider<AudioRoute> = Provider {
        // A null BluetoothManager leaves the adapter null. Example on Android 11 (API 30): S is
        // 31, so the checker is used directly without the permission wrapper.
        val bluetoothAudio = BluetoothProfileChecker((applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter)
        EngineDependencies(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) BluetoothConnectPermissionCheck(bluetoothAudio, permissionCheckerProvider.get()) else bluetoothAudio,
            AudioManagerWrapper(applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager),
            sensorConfigProvider.get(), PermissionChecker2(applicationContext),
        )
    }
    /**
     * Each get() builds a new builder; the geofence and location collectors each take one.
     */
    private val locationDataBuilderProvider: Provider<LocationDataBuilder> = Provider {
        LocationDataBuilder(
            audioRouteProvider.get(),
            NetworkTypeResolver(
                applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
                applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
            ).let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) NetworkTypeProvider(it, permissionCheckerProvider.get()) else it },
            batteryProvider.get(), wifiCheckProvider.get(), timeProviderProvider.get(), sensorConfigProvider.get(),
        )
    }
    /**
     * Each collector gets its own memoized provider, so a collector is built at most once and only
     * when the binder first asks for it. The arguments are positional and must match
     * CollectorBinder's constructor.
     */
    private val collectorBinderProvider: Provider<CollectorBinder> = DoubleCheck.provider(Provider {
        CollectorBinder(
            DoubleCheck.provider(Provider { SensorDataSource(sensorFlowsProvider.get(), SensorEventMapper2, timeProviderProvider.get()) }),
            DoubleCheck.provider(RecognitionIntervalProviderFactory(googleActivityWrapperProvider, batteryProvider) as Provider<RecognitionIntervalProvider>),
            DoubleCheck.provider(Provider { BatteryBroadcastFlow(BroadcastReceiverFlow(applicationContext), batteryProvider.get()) }),
            DoubleCheck.provider(SessionRecordFactory(SensorDataSourcesFactory(serviceLocatorProvider), clockSourceProvider) as Provider<AudioStateTimeoutFactory>),
            DoubleCheck.provider(Provider {
                // Reads the sticky battery intent and the power manager, over a broadcast source
                // and the filter-engine clock.
                PowerSaveModeMonitor(
                    ContextWrapperFactory(contextProvider).get() as BroadcastFlowSource, sensorConfigProvider.get(),
                    applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager, clockSourceProvider.get(), stickyIntentProvider.get(),
                )
            }),
            DoubleCheck.provider(Provider {
                // Reads the same LocationHolder2 the UBI state factories write, and the geofence
                // client of the chosen locator.
                GeofenceCollector(
                    locationDataBuilderProvider.get(), SensorSourcesFactory(serviceLocatorProvider).get(), locationHolderProvider.get(), timeProviderProvider.get(),
                    clockSourceProvider.get(), geofenceClientProvider.get(), batteryProvider.get(),
                )
            }),
            DoubleCheck.provider(Provider { GravityCollector(sensorFlowsProvider.get(), SensorEventMapper2, timeProviderProvider.get()) }),
            DoubleCheck.provider(Provider { SensorEventProcessor(sensorFlowsProvider.get(), SensorEventMapper2, timeProviderProvider.get()) }),
            DoubleCheck.provider(LocationCollectorFactory(locationDataBuilderProvider, SensorSourcesFactory(serviceLocatorProvider), timeProviderProvider) as Provider<LocationCollector>),
            DoubleCheck.provider(
                ServiceInjectorFactory(TimestampResolverFactory(timeProviderProvider, clockSourceProvider), SensorSourcesFactory(serviceLocatorProvider), timeProviderProvider)
                    as Provider<LocationFlowProvider>
            ),
            DoubleCheck.provider(Provider { MagneticFieldCollector(sensorFlowsProvider.get(), SensorEventMapper2, timeProviderProvider.get()) }),
            DoubleCheck.provider(Provider { PhoneDataFlowFactory(phoneStateProvider.get(), timeProviderProvider.get(), clockSourceProvider.get()) }),
            DoubleCheck.provider(Provider { SensorEventCollector(sensorFlowsProvider.get(), SensorEventMapper2, timeProviderProvider.get()) }),
            DoubleCheck.provider(Provider { SensorDataCollector(sensorFlowsProvider.get(), SensorEventMapper2, timeProviderProvider.get()) }),
            DoubleCheck.provider(Provider { SensorEventAdapter(sensorFlowsProvider.get(), SensorEventMapper2, timeProviderProvider.get()) }),
            DoubleCheck.provider(Provider {
                // The source comes from the chosen locator at build time.
                ThrottleSource(SensorProcessorProvider(serviceLocatorProvider).get(), timeProviderProvider.get(), clockSourceProvider.get())
            }),
            DoubleCheck.provider(EventHandlerFactory(SensorSourceProvider2(serviceLocatorProvider), clockSourceProvider) as Provider<ScreenOffTimeoutCollector>),
            DoubleCheck.provider(Provider {
                // getStorage() is read from the chosen locator once, at build.
                SensorCollector2(
                    batteryProvider.get(), serviceLocatorProvider.get().getStorage(),
                    timeProviderProvider.get(), clockSourceProvider.get(),
                )
            }),
            DoubleCheck.provider(Provider {
                // Reading driveStateProvider here starts the drive-state coroutine, if nothing has
                // yet.
                ConfigTupleFlowUseCase(
                    driveStateProvider.get(), timeProviderProvider.get(), clockSourceProvider.get(), sharedPreferencesProvider.get(),
                    SensorConfigBuilder(
                        timeProviderProvider.get(), clockSourceProvider.get(), appInfoProvider.get(), PlayServicesVersionProvider(packageManagerProvider.get()),
                        sensorConfigProvider.get(), configurationProvider.get(), playbackMetadataProvider.get(),
                    ),
                )
            }),
            DoubleCheck.provider(RecordingMappingSourceFactory(modeStateHolderProvider) as Provider<RecordingMappingSource>),
            DoubleCheck.provider(Provider { BatteryStateSource(timeProviderProvider.get(), clockSourceProvider.get(), batteryProvider.get()) }),
            DoubleCheck.provider(Provider { TelephoneTupleCollector(phoneStateProvider.get(), clockSourceProvider.get()) }),
            DoubleCheck.provider(Provider { SensorDataCollector2(sensorFlowsProvider.get(), SensorEventMapper2, timeProviderProvider.get()) }),
            DoubleCheck.provider(Provider { UserActivityFlowFactory(googleActivityWrapperProvider.get(), activityTypeMapperProvider.get()) }),
            DoubleCheck.provider(TwoDependencyFactory(googleActivityWrapperProvider, activityTypeMapperProvider) as Provider<RecognitionFlowFactory>),
            DoubleCheck.provider(ThreeProviderFactory2(Provider<WifiDataSource> {
                // Builds its own WifiDataSourceImpl, separate from the one the scan list source
                // builds.
                WifiDataSourceImpl(
                    applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager, PermissionChecker2(applicationContext),
                    applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager,
                )
            }, clockSourceProvider, modeStateHolderProvider) as Provider<ConfigFlowUseCase>),
            DoubleCheck.provider(Provider {
                // The Wi-Fi scan list source gets a new WifiDataSourceImpl and the shared mode
                // state.
                WifiScanListSource(
                    WifiDataSourceImpl(
                        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager, PermissionChecker2(applicationContext),
                        applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager,
                    ),
                    modeStateHolderProvider.get(),
                )
            }),
        )
    })
    private val tupleHandlerProvider: Provider<TupleHandler> = Provider {
        // Each get() builds a new dispatcher and serializer over the single filter engine, so
        // every tuple stage has its own.
        TupleDispatcher(filterEngineProvider.get(), TupleJsonSerializer(gsonProvider.get(), GsonFactory2().get() as Gson))
    }
    private val stateSinkProvider: Provider<StateSink> = DoubleCheck.provider(Provider {
        // Trip data goes to the shared database, with sensor timestamps in the shared preferences.
        TripDataManager(
            DatabaseTablesProvider(databaseProvider), timeProviderProvider.get(),
            SensorTimestampStore(sharedPreferencesProvider.get()),
        )
    })
    // The pablo stage's down-sampler (the native library's stand-in in stubs/) and the delegate that
    // writes what it reports to the stage's stream.
    private val pabloRecorderFactoryProvider: Provider<PabloRecorderFactory> =
        DoubleCheck.provider(Provider { PabloEngineFactory(applicationContext, sdkVersions) })
    private val streamWriterFactoryProvider: Provider<StreamWriterFactory> = DoubleCheck.provider(Provider {
        // A SAM lambda: each writer passed in gets a new SensorPabloDelegate. The crash manager is
        // cast to two interfaces, HandleProvider and EventSink, and both casts return the same
        // object.
        StreamWriterFactory { writer ->
            SensorPabloDelegate(
                writer, crashManagerProvider.get() as HandleProvider, crashManagerProvider.get() as EventSink,
                FilterEngineGsonHolder(clockSourceProvider.get()),
                LocationAuthorizationChecker(
                    PermissionChecker2(applicationContext), locationManager,
                    LocationEnabledChecker(locationManager, LocationModeChecker(applicationContext.contentResolver), sensorConfigProvider.get()),
                    sensorConfigProvider.get(),
                ),
                locationRequesterProvider.get(), playbackMetadataProvider.get(), batteryProvider.get(), timeProviderProvider.get(),
                hardBrakeDetectorProvider.get(),
            )
        }
    })
    private val processorFactoryProvider: Provider<ProcessorFactory> = DoubleCheck.provider(Provider {
        // Twelve stage providers, positional; most are lambdas, so each get() on them builds a new
        // stage in the engine scope.
        ProcessorFactory(
            Provider { FilterDataProcessor(filterEngineProvider.get(), configurationProvider.get(), engineScopeProvider.get()) },
            EngineFactory2(timeProviderProvider, engineScopeProvider),
            Provider { CollectorTimestampAdjuster(engineScopeProvider.get()) },
            SessionFactory4(sdkConfigurationProvider, pabloRecorderFactoryProvider, streamWriterFactoryProvider, engineScopeProvider),
            Provider { CollectorStateHandler(engineScopeProvider.get(), collectorRegistryProvider.get()) },
            ManagerTripleFactory(engineScopeProvider, modeStateHolderProvider, stateChangerProvider),
            Provider { TupleSinkProcessor(tupleHandlerProvider.get(), engineScopeProvider.get()) },
            Provider { FixedFloatEncodingProcessor(fixedFloatEncoderProvider.get(), engineScopeProvider.get()) },
            Provider { PersistedDataHandler(dataStoreProvider.get(), engineScopeProvider.get()) },
            Provider {
                // DelayUntilStartConfigHolder.get() is read each time this lambda runs.
                TupleProcessor(
                    filterEngineProvider.get(), tupleHandlerProvider.get(), DelayUntilStartConfigHolder.get(), sdkConfiguration,
                    engineScopeProvider.get(),
                )
            },
            Provider { SensorDataRouter(engineScopeProvider.get(), sensorFlowWrapperProvider) },
            Provider { StateDataProcessor(engineScopeProvider.get(), stateSinkProvider.get()) },
        )
    })
    private val pipelineAssemblyProvider: Provider<RecordingConfigHandler> = DoubleCheck.provider(
        PipelineAssemblyFactory(Provider {
            // The runner reads the mode state, the collectors, the stage factory and the
            // configuration, so the pipeline is built only from these shared instances.
            PipelineRunner(
                modeStateHolderProvider.get(), collectorBinderProvider.get(), processorFactoryProvider.get(), dataFlowProvider.get(),
                internalEngineConfiguration,
            )
        }),
    )
    private val stateDataInserterProvider: Provider<SuspendableAction> = DoubleCheck.provider(Provider {
        // Inserts state data through the same collector binder the pipeline runner uses.
        StateDataInserter(modeStateHolderProvider.get(), collectorBinderProvider.get(), dataFlowProvider.get())
    })
    private val filterEngineConfigApplierProvider: Provider<SuspendableTask> = DoubleCheck.provider(Provider {
        // Applies the configuration to the single filter engine through the shared recorder
        // factory; it takes the SensorFlow wrapper provider, not the wrapper.
        FilterEngineInitializer(
            filterEngineProvider.get(), internalEngineConfiguration, sdkConfiguration, recorderFactoryProvider.get(),
            dataFlowProvider.get(), sensorFlowWrapperProvider,
        )
    })
    private val sensorFlowConfigApplierProvider: Provider<SensorFlowConfigApplier> = DoubleCheck.provider(Provider {
        // Parses SDK settings with the shared Gson and applies them to the SensorFlow wrapper
        // through its provider.
        SensorFlowRunner(sdkConfiguration, sensorFlowWrapperProvider, dataFlowProvider.get(), GsonConfigParser(gsonProvider.get()))
    })
    /**
     * Reports the shared registry's collectors to the SensorFlow wrapper.
     */
    private val collectorSetReporterProvider: Provider<CollectorSetReporter> = DoubleCheck.provider(
        SessionStoreFactory(collectorRegistryProvider, sensorFlowWrapperProvider, dataFlowProvider) as Provider<CollectorSetReporter>
    )
    /**
     * Shares the model download queue with the SensorFlow delegate, so downloads the SDK asks for
     * reach this scheduler; startStopHandler() returns it.
     */
    private val modelDownloadSchedulerProvider: Provider<StartStopHandler> = DoubleCheck.provider(Provider {
        ModelDownloadScheduler(workManagerProvider.get(), modelDownloadQueueProvider.get())
    })
    private val debugStateReporterProvider: Provider<StartGate> = DoubleCheck.provider(Provider {
        // Forwards the mode state to the metadata store the crash coordinator shares.
        DebugInfoForwarder(modeStateHolderProvider.get(), metadataSinkProvider.get())
    })
    // A tick every period on the device clock, the first one period after collection starts.
    private val periodicTickerProvider: Provider<PeriodicTicker> = WrapperFactory2(timeProviderProvider) as Provider<PeriodicTicker>
    /**
     * One batcher, returned by metricReporter(), over a ticker that is not memoized.
     */
    private val eventBatcherProvider: Provider<EventBatcher> = DoubleCheck.provider(
        ThreeDependencyFactory(periodicTickerProvider, MetricsFlushLoggerFactory(), Provider { RawTimesMapperImpl() })
            as Provider<EventBatcher>
    )
    /**
     * Metrics.shared is read once, at the first get().
     */
    private val statsdConfigApplierProvider = DoubleCheck.provider(Provider { StatsdConfigApplier(sdkConfiguration, Metrics.shared) })
    private val drivingStateControllerProvider: Provider<DrivingStateController> = DoubleCheck.provider(Provider {
        // The driving controller drives the upload, heartbeat and tick schedulers and the
        // tick-file runner from the mode state.
        DrivingStateController(
            modeStateHolderProvider.get(), uploaderSchedulerProvider.get(), heartbeatUploadSchedulerProvider.get(),
            tickUploadSchedulerProvider.get(), dataFlowProvider.get(), tickFileRotatorProvider.get(),
        )
    })

    // The two engines, and the one the configured detector asks for.
    private val trueMotionEngineProvider: Provider<TrueMotionEngine> = DoubleCheck.provider(Provider {
        // The arguments are positional; building this engine gets nearly every memoized provider
        // above, so its first get() instantiates most of the graph, including the foreground,
        // geofencing, wake-lock and scheduler parts.
        TrueMotionEngine(
            configurationProvider.get(),
            filterEngineProvider.get(),
            recordingStateProvider.get(),
            foregroundCoordinatorProvider.get(),
            geofencePlanterProvider.get(),
            activityTransitionManagerProvider.get(),
            bluetoothWakeupProvider.get(),
            tripRecordingToggleProvider.get(),
            permissionsManagerProvider.get(),
            recordingManagerProvider.get(),
            sensorPlaybackProvider.get(),
            sensorRecorderProvider.get(),
            filterEngineManagerProvider.get(),
            tickFileUploadManagerProvider.get(),
            hardBrakeDetectorProvider.get(),
            manualStateManagerProvider.get(),
            crashDetectionCoordinatorProvider.get(),
            externalDiagnosticsSinkProvider.get(),
            dailyHeartbeatSchedulerProvider.get(),
            shutdownActionsProvider.get(),
            uploaderSchedulerProvider.get(),
            heartbeatUploadSchedulerProvider.get(),
            tickUploadSchedulerProvider.get(),
            wakeLockControllerProvider.get(),
            collectOnlyDataHandlerProvider.get(),
            sensorRecorderRunnerProvider.get(),
            sensorPlaybackRunnerProvider.get(),
            pipelineAssemblyProvider.get(),
            manualStateChangerProvider.get(),
            stateDataInserterProvider.get(),
            heartbeatCoordinatorProvider.get(),
            drivingStateControllerProvider.get(),
            engineScopeProvider.get(),
            logoutDataResetProvider.get(),
            tickPurgeSchedulerProvider.get(),
            sdkConfiguration,
            recorderFactoryProvider.get(),
            filterEngineConfigApplierProvider.get(),
            sensorFlowConfigApplierProvider.get(),
            collectorSetReporterProvider.get(),
            modelDownloadSchedulerProvider.get(),
            debugStateReporterProvider.get(),
            eventBatcherProvider.get(),
            crashDetectionCoordinatorProvider.get(),
            heartbeatSenderProvider.get(),
            statsdConfigApplierProvider.get(),
            dataStoreProvider.get(),
        )
    })
    private val oneCmtEngineProvider: Provider<OneCmtInternalEngine> = DoubleCheck.provider(Provider {
        // Takes no foreground coordinator, geofence planter, transition manager, Bluetooth
        // wake-up, wake lock, heartbeat coordinator or upload scheduler directly, so choosing it
        // builds fewer parts directly.
        OneCmtInternalEngine(
            configurationProvider.get(), filterEngineProvider.get(), tripRecordingToggleProvider.get(), permissionsManagerProvider.get(),
            recordingManagerProvider.get(), sensorPlaybackProvider.get(), sensorRecorderProvider.get(), filterEngineManagerProvider.get(),
            tickFileUploadManagerProvider.get(), hardBrakeDetectorProvider.get(), manualStateManagerProvider.get(),
            crashDetectionCoordinatorProvider.get(), externalDiagnosticsSinkProvider.get(), logoutDataResetProvider.get(),
            tickPurgeSchedulerProvider.get(), sdkConfiguration, recorderFactoryProvider.get(), modeStateHolderProvider.get(),
            shutdownActionsProvider.get(), pipelineAssemblyProvider.get(), manualStateChangerProvider.get(),
            sensorFlowConfigApplierProvider.get(), collectorSetReporterProvider.get(), modelDownloadSchedulerProvider.get(),
            engineScopeProvider.get(), sensorPlaybackRunnerProvider.get(),
        )
    })
    // Behind the config-aware engine (DeliveryRecorderProvider's binding): enabling publishes the
    // recording configuration of the settings and the engine mode, which the engine then reads.
    private val sensorEngineProvider: Provider<SensorEngineAccessors> = DoubleCheck.provider(Provider {
        // SensorEngineFactory's get() runs once here with both engine providers, not instances, so
        // which engine gets built is left to it and the detector state.
        ConfigAwareEngine(
            SensorEngineFactory(detectorStateProvider, trueMotionEngineProvider, oneCmtEngineProvider).get(),
            configurationProvider.get() as ConfigObserver, internalEngineConfiguration, sdkConfiguration, sensorFlowWrapperProvider,
        )
    })

    // One scheduler, so that a cancel reaches the exit a schedule set.
    private val delayedTaskSchedulerProvider: Provider<DelayedTaskScheduler> = DoubleCheck.provider(Provider {
        // Memoized, and delayedTaskScheduler() returns this one instance.
        ProcessExitScheduler(StatusListenerProvider().get() as StatusListener, engineScopeProvider.get())
    })
    // As the first commit's ApiVersionSelector picks it: Android keeps exit records from Android 11 (R).
    private val processExitDetailProviderProvider: Provider<ProviderHolder3> = DoubleCheck.provider(Provider {
        // Example on Android 10 (API 29): below R (30), so NullSessionProvider answers every
        // query.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) NullSessionProvider()
        else ProcessExitReasonReader(applicationContext, activityManagerProvider.get(), PlaceholderHolder())
    })

    // What SensorEngineImpl reads.
    override fun sensorEngine(): SensorEngineAccessors = sensorEngineProvider.get()

    /**
     * The same engine scope engineCoroutineScope() returns.
     */
    override val coroutineScope: CoroutineScope
        get() = engineScopeProvider.get()

    /**
     * The tick-file purge scheduler, the same instance both engines take.
     */
    override val startupHandler: Startable
        get() = tickPurgeSchedulerProvider.get()

    /**
     * The same memoized object offsetRange() returns.
     */
    override val versionInfo: OffsetRange
        get() = offsetRangeProvider.get()

    /**
     * The same memoized object providerHolder3() returns.
     */
    override val processExitDetailProvider: ProviderHolder3
        get() = processExitDetailProviderProvider.get()

    // AppComponent.
    override fun notificationConfiguration(): NotificationConfiguration =
        engineConfigurationProvider.get().internalNotificationConfiguration

    /**
     * Each call builds a new downloader; LazyProviderFactory defers creating the download API
     * until it is first used.
     */
    override fun modelDownloader(): ModelDownloader = ContextDependencyFactory(
        contextProvider, LazyProviderFactory(ModelDownloadApiProvider(retrofitProvider)), sensorFlowWrapperProvider, dataFlowProvider, errorMapperProvider,
    ).get() as ModelDownloader

    /**
     * Identical to coroutineScope.
     */
    override fun engineCoroutineScope(): CoroutineScope = engineScopeProvider.get()

    /**
     * Each call builds a new resolver over the manifest's service info and the current
     * permissions.
     */
    override fun serviceStartModeProvider(): ServiceStartModeProvider =
        ForegroundServiceTypeResolver(permissionCheckerProvider.get(), sensorConfigProvider.get(), serviceInfoProvider.get())

    /**
     * Each call returns a new launcher, separate from the one inside the playback router.
     */
    override fun coroutineLauncher(): CoroutineLauncher = CoroutineLauncher(RecordedTriggerEventMapper())

    /**
     * The memoized orchestrator.
     */
    override fun uploadOrchestrator(): UploadOrchestrator = uploadOrchestratorProvider.get()

    /**
     * The memoized tick-file uploads.
     */
    override fun suspendableLifecycle(): SuspendableLifecycle = tickFileUploadsProvider.get()

    /**
     * Each call builds a new holder in the engine scope over the SDK configuration.
     */
    override fun connectionSource(): ConnectionSource = SdkConfigStateHolder(engineScopeProvider.get(), sdkConfigurationProvider.get())

    /**
     * The wrapping controller, not the direct one the lifecycle holds.
     */
    override fun serviceController(): ServiceController = serviceControllerProvider.get()

    /**
     * Each call builds a new builder from the configuration's notification settings.
     */
    override fun foregroundNotificationBuilder(): ForegroundNotificationBuilder =
        ForegroundNotificationBuilder(contextProvider.get(), notificationConfiguration())

    /**
     * The memoized heartbeat uploader.
     */
    override fun flushable(): Flushable = heartbeatUploaderProvider.get()

    /**
     * The memoized sensor data uploader.
     */
    override fun suspendRunnable(): SuspendRunnable2 = sensorDataUploaderProvider.get()

    /**
     * The memoized model download scheduler.
     */
    override fun startStopHandler(): StartStopHandler = modelDownloadSchedulerProvider.get()

    /**
     * The shared recording state manager.
     */
    override fun modeStateHolder(): ModeStateHolder = modeStateHolderProvider.get()

    /**
     * A new SystemTimeProvider on every call.
     */
    override fun timeProvider(): TimeProvider = timeProviderProvider.get()

    /**
     * Each call builds a new purger over the shared tick-file manager and clocks.
     */
    override fun tickFilePurger(): TickFilePurger =
        TickFilePurger2(tickFileManagerProvider.get(), timeProviderProvider.get(), clockSourceProvider.get())

    /**
     * A new shutdown action on each call, as the factory is not memoized here.
     */
    override fun suspendAction2(): SuspendAction2 = shutdownActionsProvider.get()

    /**
     * The dispatching wrapper, not the crash manager itself.
     */
    override fun tripRecordingToggle(): TripRecordingToggle = tripRecordingToggleProvider.get()

    /**
     * The memoized geofence planter.
     */
    override fun recordingListener(): RecordingListener = geofencePlanterProvider.get()

    /**
     * SensorEventMapper2 is an object, so this is always the same instance.
     */
    override fun sensorEventMapper2(): SensorEventMapper2 = SensorEventMapper2

    /**
     * The lifecycle that closes the service controller cycle.
     */
    override fun sensorLifecycle(): SensorLifecycle = sensorLifecycleProvider.get()

    /**
     * The memoized install metadata.
     */
    override fun playbackMetadata(): PlaybackMetadata = playbackMetadataProvider.get()

    /**
     * Identical to sensorEngine().
     */
    override fun sensorEngineAccessors(): SensorEngineAccessors = sensorEngineProvider.get()

    /**
     * Each call builds a new saver over the SensorFlow wrapper provider.
     */
    override fun modelSaver(): ModelSaver = ModelSaver2(sensorFlowWrapperProvider, dataFlowProvider.get())

    /**
     * A new adapter over the single filter engine on each call.
     */
    override fun clockSource(): ClockSource = clockSourceProvider.get()

    /**
     * The memoized wake-up controller.
     */
    override fun triggerSource(): TriggerSource = triggerSourceProvider.get()

    /**
     * The one process exit scheduler.
     */
    override fun delayedTaskScheduler(): DelayedTaskScheduler = delayedTaskSchedulerProvider.get()

    /**
     * Identical to versionInfo.
     */
    override fun offsetRange(): OffsetRange = offsetRangeProvider.get()

    /**
     * The memoized event batcher.
     */
    override fun metricReporter(): MetricReporter = eventBatcherProvider.get()

    /**
     * Identical to processExitDetailProvider.
     */
    override fun providerHolder3(): ProviderHolder3 = processExitDetailProviderProvider.get()

    /**
     * The memoized device and SDK flags.
     */
    override fun sensorConfig(): SensorConfig = sensorConfigProvider.get()

    /**
     * The memoized collect-only task.
     */
    override fun task2(): Task2 = collectOnlyDataHandlerProvider.get()
}

/** The filter engine's setting naming the folder it closes its tick files into. */
private const val TICK_DIR_SETTING = "filterengine.tickdir"

/** The state factories of each recorder state, over the device's sensors and the recording configuration. */
internal fun stateFactoryRouter(
    sensors: SensorAvailability2, configuration: ConfigurationProvider, locationHolder: LocationHolder = LocationHolder2(),
) = StateFactoryRouter(
    DrivingProfileFactory(sensors, configuration),
    OneCmtNotDrivingConfigProvider(),
    PausedStateFactory(sensors),
    UbiCooldownTaskFactory(sensors, configuration),
    StateMachine(sensors, configuration),
    UbiGeofencingSensorFactory(sensors),
    StateTransitionResolver(sensors, configuration),
    UbiSessionFactory(sensors, locationHolder),
    WarmupRequestFactory(sensors, configuration),
    DrivingSensorSetFactory(sensors, configuration),
    NotDrivingStateFactory(sensors),
    ManualSensorConfigFactory(),
)
