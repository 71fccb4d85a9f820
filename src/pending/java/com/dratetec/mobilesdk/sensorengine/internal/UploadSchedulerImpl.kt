package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.UploadWorker

import java.util.concurrent.TimeUnit

import unnamed.d
import unnamed.jd1
import unnamed.ki1
import unnamed.lf5
import unnamed.nf5
import unnamed.o16
import unnamed.qo5
import unnamed.qq2
import unnamed.xx9
import unnamed.yz
import unnamed.z24

internal class UploadSchedulerImpl(
    private val workManager: xx9,
    private val coroutineScope: ki1,
) : UploadScheduler {
    private var uploadJob: z24? = null
    private val mutex: lf5 = nf5.b()

    companion object {
        private val UPLOAD_PERIOD_MILLIS: Long = TimeUnit.HOURS.toMillis(1L)
        private const val NO_FAILURES = 0
    }

    /**
     * Takes the mutex so enqueueing cannot interleave with cancel, restart or schedule.
     */
    override suspend fun enqueueUploadWorkSafely() {
        mutex.d(null)
        try {
            enqueueUploadWork()
        } finally {
            mutex.e(null)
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
        mutex.d(null)
        try {
            uploadJob?.a()
            uploadJob = null
            workManager.d("UploadWorker")
        } finally {
            mutex.e(null)
        }
    }

    override suspend fun restartUploadWork() {
        mutex.d(null)
        try {
            uploadJob?.a()
            uploadJob = null
            enqueueUploadWork()
        } finally {
            mutex.e(null)
        }
    }

    override suspend fun schedulePeriodicUpload() {
        mutex.d(null)
        try {
            uploadJob?.a()
            uploadJob = null
            // Both timing arguments are UPLOAD_PERIOD_MILLIS, which is 3,600,000 ms (one hour).
            uploadJob =
                coroutineScope.d {
                    delayedAction(UPLOAD_PERIOD_MILLIS, UPLOAD_PERIOD_MILLIS) {
                        enqueueUploadWorkSafely()
                    }
                }
        } finally {
            mutex.e(null)
        }
    }
}
