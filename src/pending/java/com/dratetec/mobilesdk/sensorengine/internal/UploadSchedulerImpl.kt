/*
 * Schedules UploadWorker runs through WorkManager, with each of the four suspend methods holding
 * one Mutex so that their changes to uploadJob and their requests do not interleave. Each request
 * has a CONNECTED network constraint and is given EXPONENTIAL with a one-minute value. It is
 * logged at INFO, then passed to workManager under the unique name "UploadWorker" with
 * APPEND_OR_REPLACE. schedulePeriodicUpload keeps one coroutine in uploadJob, which runs
 * delayedAction with the one-hour period and calls back into enqueueUploadWorkSafely.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.UploadWorker

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch
import androidx.work.Constraints as jd1
import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.sync.Mutex as lf5
import kotlinx.coroutines.sync.Mutex
import androidx.work.OneTimeWorkRequest as o16
import androidx.work.NetworkType as qo5
import androidx.work.ExistingWorkPolicy as qq2
import androidx.work.WorkManager as xx9
import androidx.work.BackoffPolicy as yz
import kotlinx.coroutines.Job as z24

internal class UploadSchedulerImpl(
    private val workManager: xx9,
    private val coroutineScope: ki1,
) : UploadScheduler {
    /**
     * Holds at most one timer coroutine from schedulePeriodicUpload; cancel, restart and schedule
     * each reset it to null under the mutex.
     */
    private var uploadJob: z24? = null
    /**
     * Mutex is not reentrant, so code already holding it must call enqueueUploadWork, not
     * enqueueUploadWorkSafely, or it would suspend forever.
     */
    private val mutex: lf5 = Mutex()

    companion object {
        private val UPLOAD_PERIOD_MILLIS: Long = TimeUnit.HOURS.toMillis(1L)
        private const val NO_FAILURES = 0
    }

    /**
     * Takes the mutex so enqueueing cannot interleave with cancel, restart or schedule.
     */
    override suspend fun enqueueUploadWorkSafely() {
        mutex.lock(null)
        try {
            enqueueUploadWork()
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Takes no lock itself; restartUploadWork calls it while already holding the mutex.
     */
    fun enqueueUploadWork() {
        val constraints =
            jd1.a()
                .b(qo5.CONNECTED)
                .a()

        val uploadWorkRequest =
            o16.a(UploadWorker::class.java)
                .j(constraints)
                .i(yz.EXPONENTIAL, 1L, TimeUnit.MINUTES)
                .b()

        ExceptionLogHelper.logError(
            caller = this::class.java.simpleName,
            level = LogLevel.INFO,
            runType = "enqueue upload worker",
            context =
                mapOf(
                    "workRequest" to uploadWorkRequest.a().toString(),
                ),
            throwable = null,
        )

        // The unique name must match the one cancelUploadWork cancels.
        workManager.i(
            "UploadWorker",
            qq2.APPEND_OR_REPLACE,
            uploadWorkRequest,
        )
    }

    override suspend fun cancelUploadWork() {
        mutex.lock(null)
        try {
            uploadJob?.a()
            uploadJob = null
            workManager.d("UploadWorker")
        } finally {
            mutex.unlock(null)
        }
    }

    override suspend fun restartUploadWork() {
        mutex.lock(null)
        try {
            uploadJob?.a()
            uploadJob = null
            // Unlike schedulePeriodicUpload, this enqueues at once instead of waiting for the
            // timer.
            enqueueUploadWork()
        } finally {
            mutex.unlock(null)
        }
    }

    override suspend fun schedulePeriodicUpload() {
        mutex.lock(null)
        try {
            uploadJob?.a()
            uploadJob = null
            // Both timing arguments are UPLOAD_PERIOD_MILLIS, which is 3,600,000 ms (one hour).
            uploadJob =
                coroutineScope.launch {
                    delayedAction(UPLOAD_PERIOD_MILLIS, UPLOAD_PERIOD_MILLIS) {
                        // Uses the locking variant because this callback runs in the launched
                        // coroutine, outside the locked block that launched it.
                        enqueueUploadWorkSafely()
                    }
                }
        } finally {
            mutex.unlock(null)
        }
    }
}
