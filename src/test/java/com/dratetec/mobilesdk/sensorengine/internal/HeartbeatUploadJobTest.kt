package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.pm.PackageManager
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.heartbeatuploader.HeartbeatUploadScheduler
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.str

/**
 * The engine's heartbeat upload with WorkManager: at a drive's end the heartbeat upload schedule
 * enqueues its worker (with a network); the worker, reading the engine's component, has the
 * heartbeat uploader send the stored heartbeats to the stand-in server under the device's id, and
 * they leave the database. While the server can't be reached they stay, and the run asks for a
 * retry. The engine is the one the recording module makes; its component hands the worker its
 * heartbeat uploader over its own database.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatUploadJobTest : EngineServerBase() {

    @After
    fun stopEngine() {
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        workManager(context).cancelAllWork()
        System.clearProperty("filterengine.tickdir")
    }

    /** Makes the engine as the recording module does; [db] is then the engine's own database. */
    private fun startEngine() {
        engineFromRecordingModule("{}", unifiedDetector = true)
        db.close()
        db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").allowMainThreadQueries().build()
    }

    private fun heartbeat(reason: TimerType, time: Long) = HeartbeatData(
        "7.1.0", 1, 0.8f, reason.name, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "2.4.0", time, 0, "UNKNOWN", "1",
        HeartbeatData.HeartbeatOnPhoneFeatures(0, 1, 0), null, null, null, "15", "Pixel", "phone",
        HeartbeatData.HeartbeatAdditionalInfo(1, 0, "ONE_CMT", 10, 2, mapOf("sdk" to "2.4.0"), "default", 1, 0),
        0,
    )

    @Test
    fun aDrivesHeartbeatsAreUploadedByTheWorkerItEnqueues() = runBlocking {
        startEngine()
        db.heartbeatDao.insert(heartbeat(TimerType.TIMER_DAILY, 1_700_000_000_000L), heartbeat(TimerType.POWERED, 1_700_000_060_000L))
        val workManager = workManager(context)

        // The drive's end starts the heartbeat upload schedule.
        HeartbeatUploadScheduler(workManager).start()
        val work = workManager.getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().first { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(NetworkType.CONNECTED, work.constraints.requiredNetworkType)

        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        val received = server.array("heartbeats").map { it.asJsonObject }
        assertEquals(listOf("device-7", "device-7"), received.map { it.str("deviceId") })
        assertEquals(listOf("TIMER_DAILY", "POWERED"), received.map { it.str("reason") })
        assertEquals("Pixel", received[0].getAsJsonObject("heartbeat").str("device_model"))
        assertEquals(emptyList<HeartbeatData>(), db.heartbeatDao.readAll())

        // Nothing is left, so the next run sends nothing; stopping the schedule cancels what waits.
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        assertEquals(2, server.array("heartbeats").size())
        HeartbeatUploadScheduler(workManager).stop()
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(work.id).get()!!.state)
    }

    @Test
    fun heartbeatsStayWhileTheServerCannotBeReached() = runBlocking {
        startEngine()
        db.heartbeatDao.insert(heartbeat(TimerType.PUBLIC_API_CALL, 1_700_000_000_000L))
        val workManager = workManager(context)
        HeartbeatUploadScheduler(workManager).start()
        val work = workManager.getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().first { it.state == WorkInfo.State.ENQUEUED }
        server.stop()

        assertEquals(ListenableWorker.Result.retry(), runWorker(context, workerOf(work)))
        assertEquals(listOf("PUBLIC_API_CALL"), db.heartbeatDao.readAll().map { it.heartbeatReason })
        HeartbeatUploadScheduler(workManager).stop()
    }

    /**
     * On a device WorkManager hands the upload to JobScheduler, which refuses a job whose service the manifest does
     * not declare bound by BIND_JOB_SERVICE ("No such service") and, for an app targeting Android 14, a job needing a
     * network without ACCESS_NETWORK_STATE (SecurityException); WorkManager logs the refusal and the job never runs.
     * Robolectric's JobScheduler checks neither, so the test makes JobScheduler's two checks on the job it was handed.
     */
    @Test
    fun theUploadsJobIsOneJobSchedulerAccepts() = runBlocking {
        val workManager = workManager(context)
        HeartbeatUploadScheduler(workManager).start()
        val work = workManager.getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().first { it.state == WorkInfo.State.ENQUEUED }
        val jobScheduler = (workManager as WorkManagerImpl).applicationContext.getSystemService(JobScheduler::class.java)!!
        val job = withTimeout(5_000) {
            while (jobScheduler.allPendingJobs.none { it.extras.getString("EXTRA_WORK_SPEC_ID") == work.id.toString() }) delay(10)
            jobScheduler.allPendingJobs.first { it.extras.getString("EXTRA_WORK_SPEC_ID") == work.id.toString() }
        }
        assertEquals(JobService.PERMISSION_BIND, context.packageManager.getServiceInfo(job.service, 0).permission)
        assertNotNull(job.requiredNetwork)
        val requested = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(Manifest.permission.ACCESS_NETWORK_STATE in requested)
        HeartbeatUploadScheduler(workManager).stop()
    }
}
