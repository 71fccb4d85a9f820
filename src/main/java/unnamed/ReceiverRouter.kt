package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * Where the drive detector's manifest receivers hand their broadcasts. Each source has its own
 * sink; every sink reaches the foreground-service manager of the running FGS component, so a
 * broadcast that arrives before [ComponentHolder] holds a component fails (the receivers log it).
 *
 * It is also the drive detector as [SharedInitializer] runs it for the recording module: [handle]
 * starts detection with the FGS module's manager, [initialize] stops it. A wake-up that starts a
 * drive marks the detector driving until detection stops; lifecycle steps, wake-ups and cleared
 * package data are kept as diagnostic events (the last 32).
 */
object ReceiverRouter {
    private val driving = MutableStateFlow(false)
    private val events = MutableSharedFlow<DiagnosticEvent>(replay = 32, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    @Volatile
    private var configuration: CmtDriveDetectorConfiguration? = null

    fun boot(): WakeupIntentSink = sink(WakeupSource.Boot)

    fun bluetooth(): WakeupIntentSink = sink(WakeupSource.Bluetooth)

    fun geofence(): WakeupIntentSink = sink(WakeupSource.Geofence)

    fun uatIntentHandler(): WakeupIntentSink = sink(WakeupSource.Uat)

    /** A package's data cleared is kept as a diagnostic event naming the package. */
    fun dataCleared(): WakeupIntentSink =
        WakeupIntentSink(WakeupSource.DataCleared, ComponentHolder.getApi(), onDataCleared = { packageName ->
            record("dataCleared", JSONObject().put("package", packageName ?: JSONObject.NULL))
        })

    private fun sink(source: WakeupSource): WakeupIntentSink =
        WakeupIntentSink(source, ComponentHolder.getApi()) { onDriveStart(source) }

    private fun onDriveStart(source: WakeupSource) {
        if (configuration != null) {
            driving.value = true
        }
        record("wakeup", JSONObject().put("source", source.name))
    }

    suspend fun handle(configuration: CmtDriveDetectorConfiguration) {
        this.configuration = configuration
        record("initialize", JSONObject())
    }

    suspend fun initialize() {
        configuration?.fgsManager?.setRequired(false)
        configuration = null
        driving.value = false
        record("deinitialize", JSONObject())
    }

    internal fun getConfig(): DiagnosticEventSource = object : DiagnosticEventSource {
        override fun events(): Flow<DiagnosticEvent> = events.asSharedFlow()
    }

    internal fun getClient(): DriveDetector = object : DriveDetector {
        override fun isDriving(): Flow<Boolean> = driving.asStateFlow()
    }

    private fun record(key: String, value: JSONObject) {
        events.tryEmit(DiagnosticEvent(System.currentTimeMillis(), key, value.toString()))
    }
}
