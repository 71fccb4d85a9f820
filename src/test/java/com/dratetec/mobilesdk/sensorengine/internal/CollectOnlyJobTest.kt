package com.dratetec.mobilesdk.sensorengine.internal

import androidx.work.WorkInfo
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import javax.inject.Provider

/**
 * The engine's collect-only manager (the controller's collectOnlyDataHandler, built through
 * CollectOnlyStateProvider): when the engine goes to collect-only, the tick file is closed and a
 * collect-only period stored, which the report upload obeys; when recording goes on, the period is
 * cleared and what was collected in it stays for the upload; when recording goes off, what was
 * collected in the period (the data and the tick files closed since its start) is deleted, while
 * what came before stays; either way the tick uploads are enqueued again.
 */
@RunWith(RobolectricTestRunner::class)
class CollectOnlyJobTest : EngineServerBase() {
    private val tickDir: File by lazy { context.getDir("collectonly-ticks", android.content.Context.MODE_PRIVATE) }

    @Before
    fun setTickDir() {
        System.setProperty("filterengine.tickdir", tickDir.path)
    }

    @After
    fun clearTickDir() {
        System.clearProperty("filterengine.tickdir")
        // The upload run the period's end enqueued is this test's; later tests find none pending.
        workManager(context).cancelUniqueWork("TickUploadWorker").result.get()
    }

    private suspend fun <T : Any> await(read: suspend () -> T?): T = withTimeout(5_000) {
        var value = read()
        while (value == null) { delay(20); value = read() }
        value
    }

    @Test
    fun collectOnlyDataIsKeptWhenRecordingGoesOnAndDroppedWhenItGoesOff() = runBlocking {
        val encoder = SecondsConverter()
        fun encoded(millis: Long) = encoder.encode(encoder.encode(millis), 11).toLong()
        val modes = MutableStateFlow<LifecycleState>(SensorEngineMode.ON)
        val recordingState = object : Lifecycle2 {
            override fun getState(): LifecycleState = modes.value
            override fun getStateFlow() = modes
            override val isActive get() = modes.value != null
            override suspend fun setState(newState: LifecycleState) { modes.value = newState }
            override suspend fun resume() = Unit
        }
        // The filter engine (stand-in) closes its tick files into the tick folder.
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        with(SensorConfigApplier) {
            filterEngine.applyConfig(RecordingConfigFactory().createRecorder(ConfigHolder3.DEFAULT_CONFIG, emptyMap()))
        }
        val rotator = object : StringFetcher { override suspend fun fetchString() = filterEngine.closeFileAsync() as String }
        val tickFiles = TickFileManager(tickDir)
        val scope = CoroutineScope(Dispatchers.IO)
        val settings = object : SdkConfiguration { override val configuration = MutableStateFlow<String?>(null) }
        val manager = CollectOnlyStateProvider(Provider {
            RecordingTask(
                recordingState, { db }, SystemTimeProvider(encoder), ioDispatchers,
                UploaderScheduler(standInUploadPass(db, settings), heartbeatUploader(), TickFileUploads(tickFiles, OldFileFilter { db }), ioDispatchers),
                TickUploadScheduler(workManager(context), scope), tickFiles, rotator, encoder,
            )
        }).get() as Task2
        val job = launch(Dispatchers.IO) { manager.execute() }
        val uploads = SensorDataUploadRepository { db }

        // Recording is on: a fix is stored and the engine's tick file fills.
        val before = System.currentTimeMillis() - 5_000
        db.locationDao.insert(fix(before, 52.52, 13.40).apply { encode(encoder) })
        filterEngine.pushEvent(1, 0, floatArrayOf(0f, 0f, 9.8f))

        // Collect-only: the tick file so far is closed, and the period starts.
        modes.value = SensorEngineMode.COLLECT_ONLY
        val period = await { uploads.checkCollectOnlyPeriod() }
        assertEquals(encoded(period.startTime), period.encodedStartTime)
        assertEquals(0L, period.endTime)
        assertEquals(1, tickDir.listFiles()!!.size)
        Thread.sleep(20)
        db.locationDao.insert(fix(System.currentTimeMillis(), 52.53, 13.41).apply { encode(encoder) })
        filterEngine.pushEvent(1, 2_000_000, floatArrayOf(0f, 0f, 9.8f))

        // Recording goes on: the period is cleared, its data and tick file stay for the upload.
        modes.value = SensorEngineMode.ON
        await { if (uploads.checkCollectOnlyPeriod() == null) Unit else null }
        assertEquals(2, db.locationDao.getBefore(10, Long.MAX_VALUE).size)
        assertEquals(2, tickDir.listFiles()!!.size)
        assertEquals(WorkInfo.State.ENQUEUED, await { workManager(context).getWorkInfosForUniqueWork("TickUploadWorker").get().lastOrNull() }.state)

        // Collect-only again, then recording goes off: this period's data and tick file are gone, the earlier ones stay.
        modes.value = SensorEngineMode.COLLECT_ONLY
        await { uploads.checkCollectOnlyPeriod() }
        val earlier = db.locationDao.getBefore(10, Long.MAX_VALUE).map { it.timestamp }
        val earlierFiles = tickDir.listFiles()!!.toSet()
        Thread.sleep(20)
        db.locationDao.insert(fix(System.currentTimeMillis(), 52.54, 13.42).apply { encode(encoder) })
        filterEngine.pushEvent(1, 4_000_000, floatArrayOf(0f, 0f, 9.8f))
        modes.value = SensorEngineMode.OFF
        await { if (uploads.checkCollectOnlyPeriod() == null) Unit else null }
        assertEquals(earlier, db.locationDao.getBefore(10, Long.MAX_VALUE).map { it.timestamp })
        assertEquals(earlierFiles, tickDir.listFiles()!!.toSet())

        job.cancelAndJoin()
        scope.cancel()
        assertNull(uploads.checkCollectOnlyPeriod())
    }

    /**
     * During a collect-only period the report upload sends what came before the period and keeps
     * what came in it: fixes by their encoded time, activities by the period's start in milliseconds.
     */
    @Test
    fun theUploadDuringACollectOnlyPeriodSendsOnlyWhatCameBeforeIt() = runBlocking {
        val encoder = SecondsConverter()
        fun encoded(millis: Long) = encoder.encode(encoder.encode(millis), 11).toLong()
        val start = System.currentTimeMillis() - 5_000
        db.unmappedDao.saveData(SensorData(start, encoded(start)))
        fun car(at: Long) = ActivityRecognitionData("1", listOf(ActivityRecognitionData.Predictions("IN_VEHICLE", 90)), at, "UNKNOWN", 0.8f)
        db.activityDao.insert(car(start - 1_000))
        db.activityDao.insert(car(start + 1_000))
        db.locationDao.insert(fix(start - 1_000, 52.52, 13.40).apply { encode(encoder) })
        db.locationDao.insert(fix(start + 1_000, 52.53, 13.41).apply { encode(encoder) })

        standInUploadPass(db, object : SdkConfiguration { override val configuration = MutableStateFlow<String?>("{}") }).runSuspend()
        assertEquals(listOf(start + 1_000), db.activityDao.getBefore(10, Long.MAX_VALUE).map { it.timeUnixEpoch })
        assertEquals(listOf(encoded(start + 1_000)), db.locationDao.getBefore(10, Long.MAX_VALUE).map { it.timestamp })
    }

    /** While a collect-only period is open only the tick files closed before it are readied for upload. */
    @Test
    fun onlyTheTickFilesClosedBeforeACollectOnlyPeriodAreReadiedForUpload() = runBlocking {
        val start = System.currentTimeMillis() - 60_000
        db.unmappedDao.saveData(SensorData(start, 0))
        val before = File(tickDir, "1.json").apply { writeText("{}"); setLastModified(start - 10_000) }
        File(tickDir, "2.json").apply { writeText("{}"); setLastModified(start + 10_000) }
        val tickFiles = TickFileManager(tickDir)
        TickFileUploads(tickFiles, OldFileFilter { db }).prepare()
        assertEquals(listOf(before), tickFiles.queuedFilesCH.tryReceive().getOrNull())
    }
}
