/*
 * Keeps one AlarmManager alarm set for the stored alarm action returned by getLatestAlarmAction,
 * and publishes fired actions to subscribers of observeState. Each public method first changes the
 * AlarmActionStore and then calls scheduleNextAlarm. That call cancels the current alarm and then
 * either sets a new one and starts bootHandler, or stops bootHandler when the store is empty.
 * stop() also removes and emits the actions the store returns for the current clock value.
 */
package com.dratetec.mobilesdk.recording.internal

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.recording.internal.alarm.AlarmReceiver
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.Clocks
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow

/**
 * Used internally by the SDK.
 */
@Singleton
internal class AlarmService @Inject constructor(
    private val alarmActionRepository: AlarmActionStore,
    private val alarmManager: AlarmManager,
    private val context: Context,
    private val clocks: Clocks,
    private val bootHandler: RecordingLifecycle
) : RecordingAlarmHandler, RecordingLifecycle2 {

    /**
     * With no replay or buffer, emit suspends until every current collector takes the action, and
     * an action emitted while nobody collects is dropped.
     */
    private val alarmActions: MutableSharedFlow<AlarmAction> = MutableSharedFlow()

    override fun observeState(): Flow<AlarmAction> = alarmActions

    override suspend fun handleAlarm(alarmAction: AlarmAction) {
        alarmActionRepository.insert(alarmAction)
        scheduleNextAlarm()
    }

    override suspend fun start() {
        scheduleNextAlarm()
    }

    override suspend fun stop() {
        fireDueAlarms()
        scheduleNextAlarm()
    }

    override suspend fun stopRecording(id: String) {
        alarmActionRepository.delete(id)
        scheduleNextAlarm()
    }

    private suspend fun fireDueAlarms() {
        val now = clocks.clock
        val dueAlarms = alarmActionRepository.getAlarmActionsSince(now)

        // All returned actions are deleted before any is emitted, so the store no longer holds
        // them when collectors run.
        for (alarm in dueAlarms) {
            alarmActionRepository.delete(alarm.id)
        }

        for (alarm in dueAlarms) {
            emitAlarm(alarm)
        }
    }

    private suspend fun emitAlarm(alarm: AlarmAction) {
        AppLogger.logWarning(TAG, "Fire alarm: $alarm")
        alarmActions.emit(alarm)
    }

    private fun setAlarmAt(triggerAtMillis: Long) {
        val pendingIntent = createPendingIntent(createAlarmIntent())
        // RTC counts wall-clock milliseconds and does not wake a sleeping device, so the alarm is
        // delivered once the device is next awake.
        alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent)
    }

    private suspend fun scheduleNextAlarm() {
        // Cancelling first matters when the store is empty, because then no new alarm replaces the
        // old one.
        cancelAlarm()
        val nextAlarm = alarmActionRepository.getLatestAlarmAction()

        if (nextAlarm == null) {
            bootHandler.stop()
        } else {
            bootHandler.start()
            setAlarmAt(nextAlarm.triggerAtMillis)
        }
    }

    private fun cancelAlarm() {
        val pendingIntent = createPendingIntent(createAlarmIntent())
        alarmManager.cancel(pendingIntent)
    }

    private fun createAlarmIntent(): Intent {
        return Intent(context, AlarmReceiver::class.java)
    }

    /**
     * The fixed REQUEST_CODE and the same Intent make every call return a matching PendingIntent,
     * so cancel removes what set registered.
     */
    private fun createPendingIntent(intent: Intent): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            pendingIntentFlags or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        private const val TAG = "AlarmService"
        private const val REQUEST_CODE = 142536
        private const val pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE
    }
}
