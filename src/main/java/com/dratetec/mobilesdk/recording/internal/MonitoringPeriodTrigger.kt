/*
 * Produces a stream of Unit signals that asks the sensor consumer to re-evaluate recording around
 * the driver profile's monitoring period. Each profile update is turned into a start/end pair and
 * deduplicated. Every new pair emits one signal at once and then re-schedules the start and end
 * alarms through RecordingAlarmHandler. Alarm states carrying one of the two trigger ids each
 * start a short burst of ticks. Both sources are merged into sensorSource.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.common.api.profile.ProfileManager
import java.time.Duration
import java.time.Instant
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import unnamed.Clocks

internal class MonitoringPeriodTrigger @Inject constructor(
    private val profileManager: ProfileManager,
    private val alarmService: RecordingAlarmHandler,
    private val clocks: Clocks,
) : SensorScopeProvider {
    data class MonitoringPeriod(val start: ZonedDateTime, val end: ZonedDateTime)

    override val sensorSource: Flow<Unit>
        get() = merge(
            monitoringPeriodFlow(),
            alarmTriggers()
        )

    private fun monitoringPeriodFlow(): Flow<Unit> =
        profileManager
            .driverProfile
            .map {
                // A missing start maps to null, so clearing the period still emits once and
                // cancels its alarms.
                val start = it.monitoringPeriodStart ?: return@map null
                // plusDays keeps the local time in start's zone, so a duration of 7 ends seven
                // days later at the same wall-clock time.
                val end = start.plusDays(it.monitoringPeriodDuration.toLong())
                return@map MonitoringPeriod(start, end)
            }
            .distinctUntilChanged()
            .transformLatest { monitoringPeriod -> emitAll(triggerFlowFor(monitoringPeriod)) }

    private fun triggerFlowFor(monitoringPeriod: MonitoringPeriod?) = flow {
        // Emitting before scheduling lets consumers react at once, even if scheduling suspends.
        emit(Unit)
        scheduleTriggers(monitoringPeriod)
    }

    // Cancels any previous alarms, then schedules new ones for the boundaries still in the future.
    private suspend fun scheduleTriggers(monitoringPeriod: MonitoringPeriod?) {
        TRIGGER_IDS.forEach { actionKey -> alarmService.stopRecording(actionKey) }
        if (monitoringPeriod == null) return
        val now = Instant.now(clocks.clock)
        val start = monitoringPeriod.start.toInstant()
        val end = monitoringPeriod.end.toInstant()
        // If now lies between start and end, only the end alarm is set, and after end none is set.
        if (now < start) {
            scheduleAlarm(start, START_TRIGGER_ID)
        }
        if (now < end) {
            scheduleAlarm(end, END_TRIGGER_ID)
        }
    }

    /**
     * A 09:00 boundary gives a trigger time of 08:59 in epoch milliseconds.
     */
    private suspend fun scheduleAlarm(instant: Instant, id: String) {
        alarmService.handleAlarm(AlarmAction(
            id = id,
            triggerAtMillis = instant.minus(ALARM_LEAD).toEpochMilli())
        )
    }

    private fun alarmTriggers(): Flow<Unit> =
        alarmService
            .observeState()
            .filter { it.id in TRIGGER_IDS }
            .transformLatest { emitAll(tickFlow()) }

    // Emits a fixed number of ticks, spaced by tickInterval.
    private fun tickFlow() = flow {
        // Ticks land at 0, 2 and 4 minutes, and a final 2-minute delay runs before the flow
        // completes.
        repeat(TICK_COUNT) {
            emit(Unit)
            delay(tickInterval.toMillis())
        }
    }

    internal companion object {
        private const val TRIGGER_ID =
            "com.dratetec.mobilesdk.recording.internal.recordingintent.refreshtriggers.MonitoringPeriodTrigger"

        // Alarms fire this long before the period boundary.
        private val ALARM_LEAD = Duration.ofMinutes(1)

        private const val START_TRIGGER_ID = "$TRIGGER_ID-start"
        private const val END_TRIGGER_ID = "$TRIGGER_ID-end"

        private val TRIGGER_IDS = listOf(START_TRIGGER_ID, END_TRIGGER_ID)

        private const val TICK_COUNT = 3
        private val tickInterval = Duration.ofMinutes(2)
    }
}
