package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.ListenableWorker
import com.dratetec.mobilesdk.sensorengine.internal.uploader.UploadWorker
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.num
import stubs.server.str

/**
 * The engine's scheduled report upload with WorkManager: its upload worker, reading the engine's
 * component, runs the upload pass, which sends what the database holds (here a drive's fixes) to the
 * stand-in server as the device's report. The engine's graph isn't wired yet: the component handed
 * to the holder answers with the upload pass as the engine's factories build it.
 */
@RunWith(RobolectricTestRunner::class)
class ReportUploadWorkerJobTest : EngineServerBase() {

    /** The engine's upload pass as its factories build it, on the stand-in server. */
    private fun uploadPass(): SuspendRunnable2 = standInUploadPass(db, object : SdkConfiguration {
        override val configuration = flowOf<String?>("{}")
    })

    @Test
    fun theUploadWorkerSendsTheStoredDrive() = runBlocking {
        db.locationDao.insert(fix(1_700_000_001_000L, 37.7749, -122.4194), fix(1_700_000_002_000L, 37.7751, -122.4190))
        SensorEngineHolder2.setSensorEngineComponent(engineComponent { if (it == "suspendRunnable") uploadPass() else null })

        assertEquals(ListenableWorker.Result.success(), runWorker(context, UploadWorker::class.java.name))

        val report = server.array("driveReports").map { it.asJsonObject }.single()
        assertEquals("device-7", report.str("deviceId"))
        assertEquals(2.0, report.getAsJsonObject("counts").num("gps"), 0.0)
        assertEquals("sent fixes leave the database", 0, db.locationDao.getBefore(10, Long.MAX_VALUE).size)
    }
}
