package unnamed

import android.content.Context
import android.os.PowerManager
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import androidx.work.WorkManager
import com.talvario.mobilesdk.drivedetector.internal.persistence.DriveDetectorDb
import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker2
import kotlinx.coroutines.CoroutineScope

/**
 * The drive detector's graph, written by hand as the tree's other graphs are (the generated
 * `DaggerAppComponent` waits in src/pending): one of each part the detector shares, the
 * [bootstrapper] over them, and the bootstrap's stage components, each made for the scope its stage
 * runs in. The detector's trips are kept in its database ([DriveDetectorDb]), its geofences in
 * memory; its data store and database make it one per process.
 */
internal class DriveDetectorComponent(val context: Context) {
    val clock = DriveDetectorClock(context)
    val buildInfo = BuildInfo()
    val diagnosticEventManager = DiagnosticEventManager(DiagnosticEventSerializer(), clock)
    val badNewsDelivery: BadNewsDelivery = BadNewsDeliveryImpl()
    val debugInfoSink: DebugInfoSink = DebugInfoStore()
    val dirtyGeofenceTracker: DirtyGeofenceTracker = DirtyGeofenceStore(
        DirtyFlagStore(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("drive_detector_dirty_geofence") }),
    )
    val broadcastFlow: BroadcastFlow = BroadcastFlowImpl(context)
    val requiredPermissionManager = RequiredPermissionManager(buildInfo)
    val geofenceRepository: GeofenceRepository = GeofenceRepositoryImpl()
    val tripRepository: TripRepositoryContract =
        TripRepository(Room.databaseBuilder(context, DriveDetectorDb::class.java, "drive_detector.db").build().tripDao)

    val bootstrapper = BootstrapCoordinator(
        InitWaitStageComponentFactory.Factory { InitWaitComponent() },
        badNewsDelivery,
        debugInfoSink,
        clock,
        diagnosticEventManager,
        DiagnosticsCollector(diagnosticEventManager, DurationFormatter(clock)),
        AppInfoReporter(
            diagnosticEventManager,
            clock,
            ProviderModule.provideProcessExitDetailProvider(buildInfo, { ProcessExitDetailProviderImpl(context) }, { ProcessExitDetailProviderUnavailableImpl() }),
            context.packageManager.getPackageInfo(context.packageName, 0),
        ),
    )

    /** The system's data-cleared broadcast as the detector's event, handed to the bootstrap. */
    val dataClearedHandler = DataClearedHandler(clock, BootstrapEventForwarder(bootstrapper), debugInfoSink)

    /** Play services' geofence broadcasts as the detector's events, handed to the bootstrap. */
    val geofenceEventHandler: GeofenceListener = GeofenceEventHandler(debugInfoSink, clock, BootstrapEventForwarder(bootstrapper))

    /** Waits for the detector's initialization; starts and stops the detector's components. */
    private inner class InitWaitComponent : InitWaitStageComponentFactory {
        private val step = DriveDetectorLifecycle(
            diagnosticEventManager,
            ComponentToggler(context, context.packageManager),
            clock,
            dirtyGeofenceTracker,
        )

        override fun step(): InitWaitStep = step

        override fun batteryFactory() = BatteryCheckFactory.Factory { _, configuration -> BatteryCheckComponent(configuration) }
    }

    /** The battery check: the battery broadcasts, and the app's state reported as it starts. */
    private inner class BatteryCheckComponent(private val configuration: CmtDriveDetectorConfiguration) : BatteryCheckFactory {
        private val step = BatteryDiagnosticsReporter(
            BatteryObserver(
                broadcastFlow,
                buildInfo,
                BatteryWakeupScheduler2(WorkManager.getInstance(context)),
                context.getSystemService(Context.POWER_SERVICE) as PowerManager,
                clock,
                diagnosticEventManager,
            ),
            AppStateDiagnosticsReporter(context, diagnosticEventManager, clock),
        )

        override fun step(): BatteryCheckStep = step

        override fun permissionFactory() = PermissionCheckFactory.Factory { PermissionCheckComponent(configuration) }
    }

    /** The permission check: waits until the detector's required permissions are granted. */
    private inner class PermissionCheckComponent(private val configuration: CmtDriveDetectorConfiguration) : PermissionCheckFactory {
        private val reporter = PermissionTracker(
            PermissionMonitor(MissingPermissionsRepository(PermissionChecker2(context), requiredPermissionManager)),
            requiredPermissionManager,
            diagnosticEventManager,
            clock,
        )

        override fun reporter(): PermissionReporter = reporter

        override fun countryFactory() = CountryCheckFactory.Factory { CountryCheckComponent(configuration) }
    }

    /** The country check, then detection (for the configuration the bootstrap was initialized with). */
    private inner class CountryCheckComponent(private val configuration: CmtDriveDetectorConfiguration) : CountryCheckFactory {
        override fun info(): CountryInfo = CountryCheckFlow()

        override fun detectionFactory() = DetectionFactory.Factory { scope -> DetectionComponent(this@DriveDetectorComponent, configuration, scope) }
    }
}
