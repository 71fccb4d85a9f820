/*
 * Background WorkManager job that, when run, only writes a debug log line and reports success, so
 * the work is never retried.
 */
package com.talvario.mobilesdk.drivedetector.internal.battery

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import unnamed.LoggerFactory

class BatteryWakeupTrigger(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    private val logger = LoggerFactory.getLogger("DD.BatteryWakeupTrigger")

    override fun doWork(): Result {
        logger.debug("BatteryWakeupTrigger: doWork() called")
        return Result.success()
    }
}
