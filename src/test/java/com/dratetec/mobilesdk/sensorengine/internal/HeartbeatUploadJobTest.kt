package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.NetworkError
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.google.gson.Gson
import dagger.internal.DoubleCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.ServerSetting
import stubs.server.StubServer
import stubs.server.str

/**
 * The engine's heartbeats, stored in its database, are flushed by the heartbeat uploader (the
 * component's `Flushable`, which a drive's end runs) to the stand-in server under the device's id
 * and leave the database; a flush that cannot reach the server keeps them for the next one.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatUploadJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StubServer
    private lateinit var db: SensorEngineDatabase

    @Before
    fun start() {
        server = StubServer.fromSeed().startForApp()
        db = Room.inMemoryDatabaseBuilder(context, SensorEngineDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun stop() {
        db.close()
        server.stop()
    }

    private fun heartbeat(reason: TimerType, time: Long) = HeartbeatData(
        "7.1.0", 1, 0.8f, reason.name, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "2.4.0", time, 0, "UNKNOWN", "1",
        HeartbeatData.HeartbeatOnPhoneFeatures(0, 1, 0), null, null, null, "15", "Pixel", "phone",
        HeartbeatData.HeartbeatAdditionalInfo(1, 0, "ONE_CMT", 10, 2, mapOf("sdk" to "2.4.0"), "default", 1, 0),
        0,
    )

    /** The heartbeat uploader as the engine's factories build it, on the stand-in server. */
    private fun heartbeatUploader(): Flushable {
        val engineConfiguration = InternalEngineConfiguration(
            System.getProperty(ServerSetting.PROPERTY)!!, NotificationConfiguration(), false, false,
            SensorConfiguration.NONE, DetectorState.OneCmtState(true), SensorEngineUploadConfiguration(),
        )
        val retrofit = RetrofitFactory({ OkHttpClient() }, { engineConfiguration }, { GsonConverterFactory.create() })
        val ids = object : StringProvider {
            override val flow = MutableStateFlow<SessionInfo?>(SessionInfo("device-7", "driver-3"))
            override suspend fun fetchValue() = "install-1"
        }
        val httpErrors = object : ErrorMapper {
            override fun mapError(throwable: Throwable) =
                NetworkError((throwable as? HttpException)?.code() ?: -1, throwable.message)
        }
        val dispatchers = object : DataFlowProvider {
            override val sensorFlow = Dispatchers.IO
            override val locationFlow = Dispatchers.IO
            override val stateFlow = Dispatchers.IO
            override val eventFlow = Dispatchers.IO
            override val errorFlow = Dispatchers.IO
        }
        val api = DoubleCheck.lazy(HeartbeatUploaderApiProvider(retrofit))
        return HeartbeatUploader2(dispatchers, HeartbeatRepository { db }, HeartbeatUploader(api, ids, Gson()), httpErrors)
    }

    @Test
    fun storedHeartbeatsReachTheServerAndLeaveTheDevice() = runBlocking {
        db.heartbeatDao.insert(heartbeat(TimerType.TIMER_DAILY, 1_700_000_000_000L), heartbeat(TimerType.POWERED, 1_700_000_060_000L))
        val uploader = heartbeatUploader()

        uploader.execute()

        val received = server.array("heartbeats").map { it.asJsonObject }
        assertEquals(listOf("device-7", "device-7"), received.map { it.str("deviceId") })
        assertEquals(listOf("TIMER_DAILY", "POWERED"), received.map { it.str("reason") })
        assertEquals("Pixel", received[0].getAsJsonObject("heartbeat").str("device_model"))
        assertEquals(emptyList<HeartbeatData>(), db.heartbeatDao.readAll())

        // Nothing is left, so the next flush sends nothing.
        uploader.execute()
        assertEquals(2, server.array("heartbeats").size())
    }

    @Test
    fun aFlushThatCannotReachTheServerKeepsTheHeartbeats() = runBlocking {
        db.heartbeatDao.insert(heartbeat(TimerType.PUBLIC_API_CALL, 1_700_000_000_000L))
        val uploader = heartbeatUploader()
        server.stop()

        assertThrows(Exception::class.java) { runBlocking { uploader.execute() } }

        assertEquals(listOf("PUBLIC_API_CALL"), db.heartbeatDao.readAll().map { it.heartbeatReason })
    }
}
