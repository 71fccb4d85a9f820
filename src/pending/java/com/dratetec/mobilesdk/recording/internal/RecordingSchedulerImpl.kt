package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.scheduler.RecordingScheduler
import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Thin delegate over PauseScheduler; every call forwards to the repository first, then runs
 * onUpdated.
 */
class RecordingSchedulerImpl @Inject internal constructor(
    private val repository: PauseScheduler
) : RecordingScheduler {

    /** The currently scheduled pause, if any. */
    override val scheduledPause: Flow<ScheduledPause?>
        get() = repository.scheduledPause

    /** Cancel any currently scheduled recording pause. */
    override suspend fun cancelPause() {
        repository.cancelPause()
        // Reached only when the repository call returns normally; if it throws, onUpdated is
        // skipped.
        onUpdated()
    }

    /** Schedules a pause for the recording service. */
    override suspend fun schedulePause(pause: ScheduledPause) {
        repository.schedulePause(pause)
        onUpdated()
    }

    /** Refresh the scheduler. */
    override suspend fun refresh() {
        repository.refresh()
        onUpdated()
    }

    /** Runs after each repository call; does nothing. */
    private fun onUpdated() {}
}
