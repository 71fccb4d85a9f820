/*
 * Wires one detection run's parts in dependency order: first the geofence manager, then the event
 * queue that filters through it, and the monitors that read the queue's events. Next come the GPS,
 * activity and wakelock requesters, then the state runner with one provider per drive state, and
 * last the DetectingStage that takes them all. Each part is built once, in a property initializer,
 * so each initializer can use only the properties declared above it. source() hands out that
 * single stage.
 */
package unnamed

import android.app.UiModeManager
import android.content.Context
import android.location.LocationManager
import android.os.PowerManager
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.LocationServices
import com.dratetec.mobilesdk.common.internal.DefaultBackoffPolicy
import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker2
import com.talvario.mobilesdk.drivedetector.internal.datasources.geofence.GeofencePlanter
import com.talvario.mobilesdk.drivedetector.internal.datasources.uat.UatRequester
import kotlinx.coroutines.CoroutineScope

/**
 * The detection stage's graph, made for the scope the stage runs in (its states run there), over
 * the detector's shared parts in [root] and the configuration the bootstrap was initialized with:
 * the event queue, the monitors in their own scope (as the first commit's FactoryBindingsModule
 * binds them), the requesters, the states behind the state factory, trips and geofences.
 */
internal class DetectionComponent(
    private val root: DriveDetectorComponent,
    private val configuration: CmtDriveDetectorConfiguration,
    private val scope: CoroutineScope,
) : DetectionFactory {
    /**
     * Both come from the shared root, so every DetectionComponent made over the same root uses the
     * same context and clock.
     */
    private val context: Context = root.context
    private val clock = root.clock

    /**
     * Built first because the queue's resolver filter and several stage parts below take this
     * manager.
     */
    private val geofenceManager: GeofenceManager = GeofenceManagerImpl(
        GeofencePlanter(context, root.buildInfo, PermissionChecker2(context), LocationServices.getGeofencingClient(context)),
        root.geofenceRepository,
        root.dirtyGeofenceTracker,
    )
    /**
     * The queue is kept under its own type for the requesters and the stage that take it, while
     * eventSource exposes it to readers only as an EventSource.
     */
    private val queue = EventQueue2(GeofenceBreakResolverFilter(geofenceManager), OutOfOrderUatFilter(), OldGeofenceBreakFilter())
    private val eventSource: EventSource = queue

    /**
     * All monitors run in this scope, not in the stage's scope; WalletRequest in the stage gets
     * the same scope.
     */
    private val monitorScope = MonitorScope()
    /**
     * Each monitor calls eventSource.events() on its own rather than sharing one collected stream.
     */
    private val speedMonitor = PassRequest().create(monitorScope, eventSource.events(), SpeedMonitor.Config())
    private val uiModeMonitor = MapRequest().create(monitorScope, eventSource.events())
    private val carConnectionMonitor = SessionFactory(configuration.sdkConfiguration).create(eventSource.events(), monitorScope)
    private val coarseSpeedMonitor = TrackerFactory(monitorScope, configuration.sdkConfiguration).create(eventSource.events(), CoarseSpeedMonitor.Config())
    private val bluetoothMonitor = EventTrackerFactory(configuration.sdkConfiguration).create(eventSource.events(), monitorScope)
    private val driveStartActivityMonitor = InVehicleDetectorFactoryImpl().create(monitorScope, eventSource.events(), InVehicleDetector.Config())
    private val onFootMonitor = TicketRequest().create(monitorScope, eventSource.events(), OnFootMonitor.Config())

    private val gpsRequester: GpsRequester = GpsRequester2(
        clock, queue, LocationManagerWrapper(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager),
    )
    private val uaRequester: UaRequester = ActivityUaRequester(
        clock, queue,
        // Play services' updates inside the first commit's retry decorator, on the SDK's default backoff (5 s, doubling).
        RetryingActivityWrapper(ActivityRecognitionWrapper(context, ActivityRecognition.getClient(context)), DefaultBackoffPolicy()),
    )
    /**
     * This one WakelockRequester is shared by the UA burst, driving and GPS burst states, the
     * geofence updater and the stage.
     */
    private val wakelockRequester: WakelockRequester =
        WakelockRequester2(context.getSystemService(Context.POWER_SERVICE) as PowerManager)

    /**
     * The idle, UA burst, driving and GPS burst providers get the monitors and requesters they
     * read. The flying factory gets only two monitors, and the dead factory gets only the scope.
     */
    private val stateRunner: StateRunner = StateRunner2(
        clock,
        StateChangeRouter(
            IdleStateProvider(
                scope, eventSource, speedMonitor, uiModeMonitor, carConnectionMonitor, uaRequester, gpsRequester,
                coarseSpeedMonitor, bluetoothMonitor, clock,
            ),
            UaBurstStateProvider(
                scope, clock, eventSource, speedMonitor, uiModeMonitor, carConnectionMonitor, coarseSpeedMonitor,
                bluetoothMonitor, driveStartActivityMonitor, uaRequester, gpsRequester, wakelockRequester,
            ),
            DrivingStateProvider(
                scope, clock, eventSource, speedMonitor, uiModeMonitor, carConnectionMonitor, coarseSpeedMonitor,
                bluetoothMonitor, TimerRequest(), NotifierRequest(), uaRequester,
                gpsRequester, wakelockRequester,
            ),
            GpsBurstStateProvider(
                scope, clock, speedMonitor, coarseSpeedMonitor, bluetoothMonitor, uiModeMonitor, carConnectionMonitor,
                driveStartActivityMonitor, onFootMonitor, eventSource, uaRequester, gpsRequester, wakelockRequester,
            ),
            FlyingStateFactory(scope, clock, speedMonitor, coarseSpeedMonitor),
            DeadStateFactory(scope),
        ),
        root.badNewsDelivery,
        root.debugInfoSink,
        root.dirtyGeofenceTracker,
    )
    /**
     * TripEventMonitor and GeofenceUpdater2 both receive this one trip manager.
     */
    private val tripManager: TripManager2 = TripManager3(root.tripRepository)

    /**
     * Two DurationFormatter instances are made over the same clock, one for the car connection
     * monitor and one for the diagnostics reporter. The queue is passed in two argument positions.
     */
    private val stage = DetectingStage(
        queue,
        stateRunner,
        gpsRequester,
        uaRequester,
        UiModeTracker(clock, queue, UiModeMonitor2(context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager, root.broadcastFlow)),
        CarConnectionMonitor(CarMonitorWrapper(context, root.broadcastFlow), clock, queue, root.diagnosticEventManager, DurationFormatter(clock)),
        TripEventMonitor(eventSource, stateRunner, tripManager),
        GeofenceUpdater2(geofenceManager, eventSource, tripManager, gpsRequester, wakelockRequester, clock),
        GeofenceBreakDetector(geofenceManager, eventSource, queue, root.debugInfoSink),
        FgsRequirementController(gpsRequester, configuration.sdkConfiguration, configuration.fgsManager),
        queue,
        UatRequester(context, ActivityRecognition.getClient(context), root.buildInfo, PermissionChecker(context)),
        wakelockRequester,
        WalletRequest(monitorScope),
        GeofenceDebugReporter(root.geofenceRepository, root.debugInfoSink),
        DetectingDiagnosticsReporter(eventSource, root.diagnosticEventManager, DurationFormatter(clock)),
        root.dirtyGeofenceTracker,
        GeofenceErrorHandlerImpl(eventSource, root.dirtyGeofenceTracker),
    )

    /**
     * Returns the same stage on every call; this component never starts it.
     */
    override fun source(): DrivingSource = stage
}
