package unnamed

import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The car connection: Android Auto's host answering "projection" becomes a ConnectionEvent in the
 * detector's events and a diagnostic record; the car connection monitor reads it as connected.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class CarConnectionMonitorTest {

    class CarHost : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("CarConnectionState")).apply { addRow(arrayOf(connectionType)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    companion object {
        /** What the stand-in car host answers: 2 projection, 0 not connected. */
        @Volatile
        var connectionType = 2
    }

    @Test
    fun aProjectingHostIsAConnectedCar() = runTest {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(CarHost::class.java, "androidx.car.app.connection")
        val events = MutableSharedFlow<Event>(extraBufferCapacity = 16)
        val records = mutableListOf<KeyedItem>()
        val diagnostics = object : DiagnosticEventSink {
            override suspend fun record(event: KeyedItem) {
                records += event
            }
        }
        val config = object : EffectiveConfigSource {
            override val effectiveConfig = flowOf(emptyMap<String, Any>())
        }
        val monitor = SessionFactory(config).create(events, backgroundScope)
        runCurrent()
        val clock = DriveDetectorClock(app)
        val watcher: MonitorWatcher = CarConnectionMonitor(
            CarMonitorWrapper(app, BroadcastFlowImpl(app)),
            clock,
            object : EventSink {
                override fun push(event: Event) {
                    events.tryEmit(event)
                }
            },
            diagnostics,
            DurationFormatter(clock),
        )
        val job = launch { watcher.observeConnections() }
        runCurrent()
        assertEquals(ConnectionState.Projection, monitor.connection.value.connection)
        assertEquals("CONNECTION_TYPE_PROJECTION", (records.single() as ConnectionSummary).connectionType)
        job.cancel()
    }

    /**
     * The host (another app: Android Auto) announces a connection by its update broadcast. Android 14 refuses, for an
     * app targeting it, a receiver registered at run time without an export flag unless its actions are all system
     * broadcasts, which the host's is not; Robolectric checks the flags so when robolectric.validateReceiverExportFlags
     * is set. The monitor hears the broadcast and reports the car connected.
     */
    @Test
    fun theHostsUpdateBroadcastReachesTheMonitorOnAndroid14() = runTest {
        val app = ApplicationProvider.getApplicationContext<Application>()
        connectionType = 0
        Robolectric.setupContentProvider(CarHost::class.java, "androidx.car.app.connection")
        val states = mutableListOf<Int>()
        System.setProperty("robolectric.validateReceiverExportFlags", "true")
        try {
            var failure: Throwable? = null
            val job = launch { runCatching { CarMonitorWrapper(app, BroadcastFlowImpl(app)).connectionFlow().collect { states += it } }.onFailure { failure = it } }
            runCurrent()
            assertNull(failure)
            connectionType = 2
            app.sendBroadcast(Intent("androidx.car.app.connection.action.CAR_CONNECTION_UPDATED"))
            ShadowLooper.idleMainLooper()
            runCurrent()
            assertEquals(listOf(0, 2), states)
            job.cancel()
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags")
            connectionType = 2
        }
    }
}
