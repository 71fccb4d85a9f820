package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import android.os.BatteryManager
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The daily heartbeat with WorkManager: the engine the recording module makes keeps its daily
 * heartbeat schedule running every 4 hours while it is enabled; the run, reading the engine's
 * component, hands a daily heartbeat to the engine's heartbeat writer, which stores it, built at the
 * time of day with the device's battery, in the engine's database. With heartbeat collection off a
 * push's heartbeat is dropped. Disabling the engine cancels the schedule. (The enabled engine runs
 * in the sandbox of the other enabled-engine tests.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sensorengine.started.sandbox"])
class DailyHeartbeatJobTest : EngineServerBase() {

    @After
    fun stopEngine() {
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        workManager(context).cancelAllWork()
        System.clearProperty("filterengine.tickdir")
    }

    @Test
    fun theDailyHeartbeatRunStoresADailyHeartbeat() = runBlocking {
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val engine = engineFromRecordingModule("{}", unifiedDetector = true)
        engine.setEnabled(true)
        db.close()
        db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").allowMainThreadQueries().build()
        // The run's trigger reaches only a listening writer: the engine's start has it listen.
        val triggers = SensorEngineHolder2.getSensorEngineComponent().uploadOrchestrator().heartbeatTriggerer as HeartbeatTriggerEmitter
        withTimeout(10_000) { triggers.eventFlow.subscriptionCount.first { it > 0 } }

        val workManager = workManager(context)
        val work = workManager.getWorkInfosForUniqueWork("DailyHeartbeat").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(TimeUnit.HOURS.toMillis(4), work.periodicityInfo!!.repeatIntervalMillis)

        val before = System.currentTimeMillis()
        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        withTimeout(10_000) { while (db.heartbeatDao.readAll().none { it.timestamp >= before }) delay(10) }
        val stored = db.heartbeatDao.readAll().last()
        assertEquals("TIMER_DAILY" to 0.45f, stored.heartbeatReason to stored.batteryLevel)
        assertTrue("${stored.timestamp}", stored.timestamp in before..System.currentTimeMillis())

        // With collection off a push's heartbeat is dropped; once on again the next is stored.
        engine.tripRecorder.setExternalEnabled(false)
        engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-1"))
        engine.tripRecorder.setExternalEnabled(true)
        engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-2"))
        suspend fun pushes() = db.heartbeatDao.readAll().filter { it.heartbeatReason == "PUBLIC_API_CALL" }.map { it.pushNotificationId }
        withTimeout(10_000) { while (pushes().isEmpty()) delay(10) }
        assertEquals(listOf("push-2"), pushes())

        engine.setEnabled(false)
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(work.id).get()!!.state)
    }
}
