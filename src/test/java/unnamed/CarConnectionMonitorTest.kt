package unnamed

import android.app.Application
import android.content.ContentProvider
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
            MatrixCursor(arrayOf("CarConnectionState")).apply { addRow(arrayOf(2)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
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
}
