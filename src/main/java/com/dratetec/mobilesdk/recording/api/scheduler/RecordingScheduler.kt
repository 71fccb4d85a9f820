/*
 * Exposes the scheduled recording pause as a flow, where null means no pause, with suspending
 * calls to refresh, set or cancel it.
 */
package com.dratetec.mobilesdk.recording.api.scheduler

import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause
import kotlinx.coroutines.flow.Flow

public interface RecordingScheduler {

    public val scheduledPause: Flow<ScheduledPause?>

    public suspend fun refresh()

    public suspend fun schedulePause(pause: ScheduledPause)

    public suspend fun cancelPause()
}
