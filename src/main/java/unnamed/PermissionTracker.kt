package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.MissingPermissionsSource as PermissionObserver
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

class PermissionTracker @Inject constructor(
    private val permissionObserver: PermissionObserver,
    private val requiredPermissionManager: RequiredPermissionManager,
    private val diagnosticEventSink: DiagnosticEventSink,
    private val timeProvider: TimeProvider
) : PermissionReporter {

    /**
     * onEach runs before first, so the final all-granted diff is also emitted. If the flow ends
     * without one, first throws NoSuchElementException.
     */
    override suspend fun reportPermissions() {
        // Observe permissions until all are granted; emit a diagnostic event for every diff.
        permissionObserver
            .observeMissingPermissions(requiredPermissionManager.getRequiredPermissions())
            .onEach { diff -> diagnosticEventSink.record(DiagnosticEventFactory.create(diff, timeProvider.now())) }
            .first { diff -> diff.missing.isEmpty() }
        // Reaching here means all required permissions have been granted; terminate collection.
    }
}
