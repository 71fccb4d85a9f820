package com.dratetec.mobilesdk.recording.internal.recordingintent.dailyrefresh

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording

/**
 * The daily refresh DailyRefreshScheduler keeps while a driver is signed in: re-reads the device's
 * recording intent through the recording module's state refresher. A failed read is retried later
 * with the request's backoff.
 */
internal class DailyRefreshWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result =
        try {
            TrueMotionRecording.recordingStateRefresher.refresh()
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
}
