package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * The drive detector's start-up: [start] runs for as long as the detector exists and waits for
 * [initialize]; then the battery, permission and country checks run in turn and detection runs
 * while they all pass. [reset] stops it all again; [handleEvent] takes the detector's events, which
 * wait for detection.
 */
interface Bootstrapper {
    val stage: StateFlow<BootstrapStage>

    suspend fun start()

    suspend fun initialize(configuration: CmtDriveDetectorConfiguration)

    suspend fun reset()

    fun handleEvent(event: Event)
}
