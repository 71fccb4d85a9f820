package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.Room
import androidx.work.ListenableWorker
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.uploader.UploadWorker
import com.google.gson.JsonObject
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.num
import stubs.server.str

/**
 * The engine's report upload of its stored events, as the engine's component wires it: the upload
 * worker runs the component's upload pass, which packs the event group with the event packer
 * (`PackerWrapperFactory`), so an event's values reach the stand-in server as they were stored
 * (a fraction stays a fraction; the fixed-float packer would have cut it to a whole number).
 */
@RunWith(RobolectricTestRunner::class)
class EventDataUploadJobTest : EngineServerBase() {
    private var stored: SensorEngineDatabase? = null

    @After
    fun stopEngine() {
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        stored?.close()
        workManager(context).cancelAllWork()
        System.clearProperty("filterengine.tickdir")
    }

    @Test
    fun storedEventsReachTheServerWithTheirOwnNumbers() {
        engineFromRecordingModule("{}", unifiedDetector = true)
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").allowMainThreadQueries().build().also { stored = it }
        val values = JsonObject().apply {
            addProperty("brightness", 0.5)
            addProperty("level", 3)
        }
        db.eventDao.insert(EventData("screen_on", values, 2_048L))

        assertEquals(ListenableWorker.Result.success(), runWorker(context, UploadWorker::class.java.name))

        val report = server.array("driveReports").map { it.asJsonObject }.single { it.getAsJsonObject("counts").has("event") }
        val event = report.getAsJsonObject("report").getAsJsonObject("event").getAsJsonArray("points").single().asJsonObject
        assertEquals("screen_on", event.str("type"))
        assertEquals(0.5, event.getAsJsonObject("values").num("brightness"), 0.0)
        assertEquals(3.0, event.getAsJsonObject("values").num("level"), 0.0)
    }
}
