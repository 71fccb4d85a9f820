/*
 * Turns scheduled pauses and their alarms into one merged signal flow for sensor scopes. Each
 * distinct scheduled pause emits one signal, cancels both pause alarms, and re-arms the start and
 * end alarms that still lie in the future. When an alarm with a pause trigger id is observed,
 * maxAttempts signals follow, spaced alarmWindow apart. The sequence restarts if another trigger
 * arrives first.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause
import java.time.Duration
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import unnamed.Clocks

internal class RecordingPauseScheduler @Inject internal constructor(
    private val repository: PauseScheduler,
    private val alarmService: RecordingAlarmHandler,
    private val clocks: Clocks
) : SensorScopeProvider {
    private companion object {
        private const val pauseTriggerName =
            "com.dratetec.mobilesdk.recording.internal.recordingintent.refreshtriggers.PauseTrigger"
        private const val pauseStartTrigger = "$pauseTriggerName-start"
        private const val pauseEndTrigger = "$pauseTriggerName-end"
        private const val maxAttempts = 3
        private val triggerKeys = listOf(pauseStartTrigger, pauseEndTrigger)
        private val alarmLeadTime: Duration = Duration.ofMinutes(1)
        private val alarmWindow: Duration = Duration.ofMinutes(2)
    }

    override val sensorSource: Flow<Any> get() = merge(scheduledPauses(), alarmEvents())

    /**
     * emit runs before applyPause, so the signal goes out even when the pause is null or already
     * over.
     */
    private fun pauseSignals(pause: ScheduledPause?) = flow {
        emit(Unit)
        applyPause(pause)
    }

    private fun alarmEvents() = alarmService.observeState()
        .filter { it.id in triggerKeys }
        .flatMapLatest { refreshLoop() }

    private fun scheduledPauses() = repository.scheduledPause
        .distinctUntilChanged()
        .flatMapLatest { pause -> pauseSignals(pause) }

    // Emits a refresh signal a fixed number of times, waiting alarmWindow after each one.
    private fun refreshLoop() = flow {
        repeat(maxAttempts) {
            emit(Unit)
            delay(alarmWindow.toMillis())
        }
    }

    private suspend fun applyPause(scheduledPause: ScheduledPause?) {
        // Both triggers are stopped first so a changed or removed pause leaves no stale alarm; a
        // null pause ends here.
        triggerKeys.forEach { alarmService.stopRecording(it) }
        scheduledPause ?: return

        val now = Instant.now(clocks.clock)
        val start = scheduledPause.start.toInstant()
        val end = scheduledPause.end.toInstant()

        // Example: for a pause from 10:00 to 11:00, a check at 10:30 sets only the end alarm, and
        // a check at 11:30 sets none.
        now.takeIf { it < start }?.let { setAlarm(start, pauseStartTrigger) }
        // An end at 11:00 is armed for 10:59 in epoch millis.
        now.takeIf { it < end }?.let { setAlarm(end, pauseEndTrigger) }
    }

    // Alarms fire alarmLeadTime before the given instant.
    private suspend fun setAlarm(instant: Instant, id: String) = alarmService.handleAlarm(
        AlarmAction(
            id,
            (instant - alarmLeadTime).toEpochMilli()
        )
    )
}
