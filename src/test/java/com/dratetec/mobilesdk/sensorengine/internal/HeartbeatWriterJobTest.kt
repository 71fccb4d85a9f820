package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import com.dratetec.mobilesdk.sensorengine.internal.collectors.heartbeat.DailyHeartbeatWorker
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.heartbeatuploader.HeartbeatUploadScheduler
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger as SensorEngineLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.str

/**
 * The engine's heartbeats: the daily run hands a daily heartbeat to the engine's heartbeat
 * triggerer; the heartbeat writer, collecting its triggers as the engine's start has it do, builds
 * the heartbeat from the device's state in the engine's current state, stores it in the engine's
 * database and starts the heartbeat upload, whose worker sends it to the stand-in server. With
 * heartbeat collection off, a trigger stores nothing.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatWriterJobTest : EngineServerBase() {

    private val features = HeartbeatData.HeartbeatOnPhoneFeatures(1, 0, -1)
    private val info = HeartbeatData.HeartbeatAdditionalInfo(1, 0, "ONE_CMT", 10, 1, mapOf("sdk_version" to "9.2.1"), "unified", 1, 0)

    private fun heartbeats(clock: TimeProvider = testClock { 1_700_000_000_000L }) = HeartbeatDataFactory(
        context, clock,
        BatteryInfoProvider(object : IntentFactory {
            override fun createIntent(action: String): Intent = context.registerReceiver(null, IntentFilter(action)) ?: Intent(action)
        }),
        PermissionChecker2(context), DeviceBuildInfo(), { features }, { info }, "9.2.1",
    )

    @After
    fun releaseLogger() = Logger.release()

    @Test
    fun aHeartbeatCarriesTheTimeOfDayItWasBuiltAt() {
        // The device clock as the engine's component hands it to the heartbeat factory.
        val before = System.currentTimeMillis()
        val heartbeat = heartbeats(SystemTimeProvider(SecondsConverter())).buildHeartbeat(TimerType.PUBLIC_API_CALL, null, "UNKNOWN")
        assertTrue("${heartbeat.timestamp}", heartbeat.timestamp in before..System.currentTimeMillis())
    }

    @Test
    fun aDailyHeartbeatIsStoredAndUploaded() = runBlocking {
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val workManager = workManager(context)
        val triggers = HeartbeatTriggerEmitter()
        val driving = engineState("UBI_DRIVING", driving = true, wakeful = true, foreground = true)
        // The heartbeat coordinator as the engine's factories build it.
        val writer = HeartbeatManagerProvider(HeartbeatWriter2Provider(
            { triggers }, { ioDispatchers }, { recorderOf(emptyFlow(), driving) }, { HeartbeatUploadScheduler(workManager) }, { heartbeats() }, { db },
        )).get()
        val uploads = UploadOrchestrator(object : SuspendRunnable2 { override suspend fun runSuspend() = Unit }, heartbeatUploader(), triggers, TickFileUploads(TickFileManager(context.cacheDir)))
        SensorEngineHolder2.setSensorEngineComponent(engineComponent {
            when (it) {
                "uploadOrchestrator" -> uploads
                "flushable" -> heartbeatUploader()
                else -> null
            }
        })
        // The engine's start step for the heartbeat coordinator (collecting the triggers).
        val collecting = launch(Dispatchers.IO) { writer.shutdown() }
        triggers.eventFlow.subscriptionCount.first { it > 0 }

        assertEquals(ListenableWorker.Result.success(), runWorker(context, DailyHeartbeatWorker::class.java.name))
        val work = withTimeout(10_000) {
            var enqueued: WorkInfo? = null
            while (enqueued == null) {
                enqueued = workManager.getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().firstOrNull { it.state == WorkInfo.State.ENQUEUED }
                delay(10)
            }
            enqueued
        }
        val stored = db.heartbeatDao.readAll().single()
        assertEquals("TIMER_DAILY", stored.heartbeatReason)
        assertEquals("UBI_DRIVING", stored.trackingState)
        assertEquals(1_700_000_000_000L, stored.timestamp)
        assertEquals(Build.MODEL, stored.deviceModel)
        assertEquals(0.45f, stored.batteryLevel, 0f)
        assertEquals(features, stored.onPhoneFeatures)
        assertEquals(info, stored.additionalInfo)

        assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work)))
        val received = server.array("heartbeats").map { it.asJsonObject }
        assertEquals(listOf("TIMER_DAILY"), received.map { it.str("reason") })
        assertEquals("UBI_DRIVING", received[0].getAsJsonObject("heartbeat").str("tracking_state"))
        assertEquals(emptyList<HeartbeatData>(), db.heartbeatDao.readAll())

        // With collection off a push's heartbeat is dropped; once on again the next is stored.
        val dropped = CompletableDeferred<Unit>()
        Logger.setLogger(object : SensorEngineLogger {
            override fun wtf(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun info(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun error(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun warning(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) = Unit
            override fun debug(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) {
                if (message == "Heartbeat collection is off, not creating heartbeat") dropped.complete(Unit)
            }
        })
        writer.setEnabled(false)
        triggers.sendHeartbeat(TimerType.PUBLIC_API_CALL, HeartbeatPushData("push-1"))
        withTimeout(10_000) { dropped.await() }
        writer.setEnabled(true)
        triggers.sendHeartbeat(TimerType.POWERED, null)
        withTimeout(10_000) { while (db.heartbeatDao.readAll().isEmpty()) delay(10) }
        assertEquals(listOf("POWERED"), db.heartbeatDao.readAll().map { it.heartbeatReason })

        collecting.cancel()
        HeartbeatUploadScheduler(workManager).stop()
    }
}
