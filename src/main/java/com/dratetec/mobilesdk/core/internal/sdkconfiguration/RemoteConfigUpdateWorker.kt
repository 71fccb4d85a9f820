/*
 * Runs as the periodic work that RemoteConfigUpdateScheduler enqueues, resetting the SDK
 * configuration in TrueMotionCoreHolder on each run. Any error, cancellation included, is logged
 * and reported as retry, so WorkManager reruns the work under the scheduler's exponential backoff.
 */
package com.dratetec.mobilesdk.core.internal.sdkconfiguration

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.supervisorScope

internal class RemoteConfigUpdateWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork() =
        supervisorScope {
            try {
                AppLogger.logWarning(LOG_TAG, "Update running")
                TrueMotionCoreHolder.sdkConfiguration.reset()

                Result.success()
            } catch (e: CancellationException) {
                // This catch comes before the Throwable branch so that cancellations get their own
                // log line.
                AppLogger.logWarning(LOG_TAG, "Update cancellation error", throwable = e)

                Result.retry()
            } catch (e: Throwable) {
                AppLogger.logInfo(LOG_TAG, "Update error", throwable = e)

                Result.retry()
            }
        }

    companion object {
        private const val LOG_TAG = "remoteConfigUpdate"
        /**
         * Public so the scheduler can use it as the unique work name.
         */
        const val WORK_NAME = "RemoteConfigUpdate"
    }
}
