package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import com.google.android.gms.location.ActivityTransitionResult
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * Where the drive detector's manifest receivers hand their broadcasts. Each source has its own
 * sink; every sink reaches the foreground-service manager of the running FGS component; a
 * broadcast that arrives before [ComponentHolder] holds a component is kept until [handle].
 *
 * It is also the drive detector as [SharedInitializer] runs it for the recording module: the first
 * [handle] builds the detector's graph ([DriveDetectorComponent], on the FGS module's context) and
 * starts its bootstrap in [ServiceScope]; each [handle] initializes the bootstrap with the
 * configuration (its checks, then detection), [initialize] resets it. The detector drives while its
 * detection says so; a wake-up asks for the foreground service and reaches detection as its event,
 * and detection's report of a drive's end releases the service; lifecycle steps,
 * wake-ups and cleared package data are kept as diagnostic events (the last 32) beside the
 * detector's own, each handed on once.
 */
object ReceiverRouter {
    private val events = MutableSharedFlow<DiagnosticEvent>(replay = 32, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    @Volatile
    private var configuration: CmtDriveDetectorConfiguration? = null

    private val startMutex = Mutex()

    @Volatile
    private var component: DriveDetectorComponent? = null

    /** The running detector's graph, built and its bootstrap started on first use. */
    private suspend fun startedComponent(): DriveDetectorComponent = startMutex.withLock {
        component ?: DriveDetectorComponent(ComponentHolder.context()).also {
            component = it
            ServiceScope.launch { it.bootstrapper.start() }
            ServiceScope.launch { it.bootstrapper.driving.drop(1).filter { detected -> !detected }.collect { onDriveEnd() } }
        }
    }

    /** A running detector also takes the boot as its event ([BootEvent]). */
    fun boot(): WakeupIntentSink = sink(WakeupSource.Boot) { _, c -> listOf(BootEvent(c.clock.now())) }

    /** A running detector also takes each connection change as its event ([BluetoothConnectionOsEvent]). */
    fun bluetooth(): WakeupIntentSink = sink(WakeupSource.Bluetooth) { intent, c -> listOfNotNull(intent?.toBluetoothEvent(c.clock.now())) }

    private fun Intent.toBluetoothEvent(time: DrivingState): BluetoothConnectionOsEvent {
        val device = getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        return BluetoothConnectionOsEvent(
            time, action.orEmpty(), getIntExtra(BluetoothProfile.EXTRA_STATE, -1),
            device?.bondState ?: BluetoothDevice.BOND_NONE, device?.bluetoothClass?.deviceClass ?: 0, device?.address.orEmpty(),
        )
    }

    /** A running detector also takes each geofence broadcast as its events ([GeofenceEventHandler]). */
    fun geofence(): WakeupIntentSink = early(WakeupSource.Geofence, ::geofence) ?:
        WakeupIntentSink(WakeupSource.Geofence, ComponentHolder.getApi(), onIntent = { intent ->
            component?.geofenceEventHandler?.handleIntent(intent)
        }) { onDriveStart(WakeupSource.Geofence) }

    /** A running detector also takes each activity transition as its event ([GpsEvent]), at the time it happened. */
    fun uatIntentHandler(): WakeupIntentSink = sink(WakeupSource.Uat) { intent, c ->
        val now = c.clock.now()
        intent?.takeIf(ActivityTransitionResult::hasResult)?.let(ActivityTransitionResult::extractResult)?.transitionEvents.orEmpty().map {
            GpsEvent(now.copy(elapsedRealtimeNanos = it.elapsedRealTimeNanos, systemMillis = now.systemMillis?.minus((now.nanos - it.elapsedRealTimeNanos) / 1_000_000)), it)
        }
    }

    /**
     * A package's data cleared is kept as a diagnostic event naming the package; a running detector
     * also takes it as its event ([DataClearedHandler]).
     */
    fun dataCleared(): WakeupIntentSink = early(WakeupSource.DataCleared, ::dataCleared) ?:
        WakeupIntentSink(WakeupSource.DataCleared, ComponentHolder.getApi(), onDataCleared = { intent ->
            record("dataCleared", JSONObject().put("package", intent?.data?.schemeSpecificPart ?: JSONObject.NULL))
            if (intent != null) component?.dataClearedHandler?.onDataCleared(intent)
        })

    /** A wake-up source whose broadcast a running detector also takes as its [events]. */
    private fun sink(source: WakeupSource, events: (Intent?, DriveDetectorComponent) -> List<Event>): WakeupIntentSink = early(source) { sink(source, events) } ?:
        WakeupIntentSink(source, ComponentHolder.getApi(), onIntent = { intent ->
            component?.let { c -> events(intent, c).forEach(c.bootstrapper::handleEvent) }
        }) { onDriveStart(source) }

    private fun onDriveStart(source: WakeupSource) {
        record("wakeup", JSONObject().put("source", source.name))
    }

    /** A drive's end, as detection reports it, releases the foreground service, unless `udd_always_foreground` has detection hold it. */
    private suspend fun onDriveEnd() {
        configuration?.takeUnless { it.sdkConfiguration.effectiveConfig.first().isAlwaysForeground() }?.fgsManager?.setRequired(false)
    }

    suspend fun handle(configuration: CmtDriveDetectorConfiguration) {
        this.configuration = configuration
        record("initialize", JSONObject())
        startedComponent().bootstrapper.initialize(configuration)
        synchronized(early) { early.toList().also { early.clear() } }.forEach { it() }
    }

    /**
     * The broadcasts that reached the receivers before recording started the FGS module in this
     * process (a process such a broadcast started, whose holders are empty): [handle] hands them on.
     */
    private val early = mutableListOf<() -> Unit>()

    private fun early(source: WakeupSource, sink: () -> WakeupIntentSink): WakeupIntentSink? = if (ComponentHolder.isInitialized()) null
        else WakeupIntentSink(source, null, onIntent = { intent -> synchronized(early) { early += { sink().brandNewIntent(intent) } } })

    suspend fun initialize() {
        configuration?.fgsManager?.setRequired(false)
        configuration = null
        record("deinitialize", JSONObject())
        component?.bootstrapper?.reset()
    }

    /** The events handed on: recording on again collects the flows again, whose replay holds them still; each reaches the engine once. */
    private val delivered = Collections.newSetFromMap(WeakHashMap<DiagnosticEvent, Boolean>())

    internal fun getConfig(): DiagnosticEventSource = object : DiagnosticEventSource {
        override val eventFlow: Flow<DiagnosticEvent> get() =
            (component?.let { merge(events.asSharedFlow(), it.diagnosticEventManager.eventFlow) } ?: events.asSharedFlow()).filter { synchronized(delivered) { delivered.add(it) } }
    }

    internal fun getClient(): DriveDetector = object : DriveDetector {
        override fun isDriving(): Flow<Boolean> = component?.bootstrapper?.driving ?: flowOf(false)
    }

    private fun record(key: String, value: JSONObject) {
        events.tryEmit(DiagnosticEvent(System.currentTimeMillis(), key, value.toString()))
    }
}
