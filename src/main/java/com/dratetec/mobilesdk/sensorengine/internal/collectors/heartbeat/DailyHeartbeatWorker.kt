package com.dratetec.mobilesdk.sensorengine.internal.collectors.heartbeat

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.sensorengine.internal.dailyHeartbeatWork
import kotlinx.coroutines.coroutineScope

/**
 * The daily heartbeat, run by WorkManager as [DailyHeartbeatScheduler] schedules it; the run is
 * [dailyHeartbeatWork].
 */
class DailyHeartbeatWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = coroutineScope(dailyHeartbeatWork)
}
