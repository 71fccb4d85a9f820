/*
 * Schedules tick uploads through WorkManager as unique work named TickUploadWorker, driven by
 * lifecycle calls. start and pause enqueue one network-gated request. resume replaces any running
 * loop with a coroutine that enqueues again every hour, and stop cancels both the loop and the
 * queued work. A mutex serializes these calls, and uploadJob holds the one loop that may be
 * running.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.TickUploadWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class TickUploadScheduler(
    val workManager: WorkManager,
    val coroutineScope: CoroutineScope,
) : LifecycleHandler {
    /**
     * Mutex is not reentrant, but the resume loop calls start only after resume has released it,
     * so no call here locks twice.
     */
    private val mutex = Mutex()
    /**
     * Null whenever no hourly loop is running; it is read and written only while mutex is held.
     */
    private var uploadJob: Job? = null

    companion object {
        /**
         * One hour, or 3,600,000 ms, used both as the first wait and as the gap between enqueues
         * in resume.
         */
        private val UPLOAD_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1)
        private const val INITIAL_RETRIES = 0
    }

    override suspend fun start() {
        mutex.withLock {
            enqueueUploadWork()
        }
    }

    /**
     * Takes no lock itself; start and pause call it while holding mutex.
     */
    fun enqueueUploadWork() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The worker waits at least 5 s and runs only once a network is connected. Retries back
        // off exponentially from 1 minute, giving about 1, 2 and 4 minutes.
        val request = OneTimeWorkRequest.Builder(TickUploadWorker::class.java)
            .setConstraints(constraints)
            .setInitialDelay(5, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
            .build()

        ClassTaggedLogger.logWithClassName(
            TickUploadScheduler::class.java,
            "this::class.java.simpleName",
            SensorLogger,
            "enqueue tick upload worker",
            mapOf("workRequest" to request.id.toString()),
            null,
        )
        // APPEND_OR_REPLACE chains the new request after pending work of the same name and starts
        // a fresh chain if the previous one failed or was cancelled, so repeated calls queue
        // uploads instead of dropping them.
        workManager.enqueueUniqueWork(
            "TickUploadWorker",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            request,
        )
    }

    override suspend fun stop() {
        mutex.withLock {
            uploadJob?.cancel()
            uploadJob = null
            workManager.cancelUniqueWork("TickUploadWorker")
        }
    }

    override suspend fun pause() {
        mutex.withLock {
            uploadJob?.cancel()
            uploadJob = null
            // Pausing stops the hourly loop but still queues one upload right away.
            enqueueUploadWork()
        }
    }

    override suspend fun resume() {
        mutex.withLock {
            uploadJob?.cancel()
            uploadJob = null

            val initialDelay = UPLOAD_INTERVAL_MILLIS
            val interval = UPLOAD_INTERVAL_MILLIS
            val block: suspend () -> Unit = { start() }
            // A resume at t=0 enqueues at 1 h, 2 h and so on. Each tick goes through start and
            // waits for the mutex, so it cannot interleave with stop or pause, which cancel this
            // job.
            uploadJob = coroutineScope.launch {
                // Waits the initial delay, then runs the block once per interval.
                delay(initialDelay)
                while (isActive) {
                    block()
                    delay(interval)
                }
            }
        }
    }
}
