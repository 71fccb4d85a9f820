/*
 * A WorkManager worker that refreshes the core session controller and reports success. If the
 * refresh throws, it asks WorkManager to retry.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder
import kotlinx.coroutines.supervisorScope

class LogUploadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    
    companion object {
        const val TAG = "LogUploadWorker"
    }

    override suspend fun doWork(): Result {
        return supervisorScope {
            try {
                TrueMotionCoreHolder.sessionController.refresh()
                Result.success()
            } catch (e: Exception) {
                // Any Exception thrown by refresh leads to a retry under the work request's
                // backoff policy. Errors are not caught here.
                Result.retry()
            }
        }
    }
}
