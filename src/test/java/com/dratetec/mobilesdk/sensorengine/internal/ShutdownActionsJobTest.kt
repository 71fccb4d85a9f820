package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.str

/**
 * The engine's shutdown actions (`SensorEngineController.shutdownActions`, run among its start steps)
 * are the tick-file upload runner: it runs the engine's tick-file uploader, so a closed tick file the
 * tick-file uploads queue reaches the stand-in server under the signed-in driver and leaves the device;
 * the runner goes on until it is cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class ShutdownActionsJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StubServer
    private val tickDir = context.getDir("shutdown-ticks", Context.MODE_PRIVATE)

    @Before
    fun start() {
        server = StubServer.fromSeed().startForApp()
    }

    @After
    fun stop() {
        tickDir.listFiles()?.forEach { it.delete() }
        server.stop()
    }

    @Test
    fun theShutdownActionsUploadAClosedTickFile() = runBlocking {
        File(tickDir, "ticks_1_1700000000.json").writeText("""{"type":1,"t":1700000000}""" + "\n")
        val tickFiles = TickFileManager(tickDir)
        val uploader = TickFilesUploader(ioDispatchers, tickFiles, TickFileUploader(driverIds(), UploaderApiProvider(standInRetrofit()).get()), httpErrors)
        val shutdownActions: SuspendAction2 = TickFileUploadRunner(uploader, ioDispatchers)
        val running = launch(Dispatchers.IO) { shutdownActions.execute() }

        TickFileUploads(tickFiles, OldFileFilter { Room.inMemoryDatabaseBuilder(context, SensorEngineDatabase::class.java).build() }).prepare()
        withTimeout(10_000) { while (server.array("tickFiles").size() < 1 || tickDir.list()!!.isNotEmpty()) delay(10) }
        assertEquals("driver-3", server.array("tickFiles")[0].asJsonObject.str("driverId"))
        assertTrue(running.isActive)
        running.cancelAndJoin()
    }
}
