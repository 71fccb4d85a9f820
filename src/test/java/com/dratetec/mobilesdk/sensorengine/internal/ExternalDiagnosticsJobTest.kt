package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The engine's diagnostics router with its sinks as the engine's factories build them: routed to
 * both sinks (the dual sink EventTickForwarder), the buffered and the later external diagnostics are
 * stored in the engine's database (EventDataExternalDiagnosticsSink: the event's time rounded as
 * stored rows' times are) and written to the tick file; one whose value isn't a JSON object is not
 * stored but still reaches the tick file.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalDiagnosticsJobTest : EngineServerBase() {
    private val tickDir = context.getDir("diagnostic-ticks", Context.MODE_PRIVATE)

    @After
    fun clearTicks() {
        System.clearProperty("filterengine.tickdir")
        tickDir.listFiles()?.forEach { it.delete() }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun diagnosticsRoutedToBothSinksReachTheDatabaseAndTheTickFile() = runBlocking {
        System.setProperty("filterengine.tickdir", tickDir.path)
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        val engineClock = object : ClockSource {
            override val isServerTimeReady = false
            override fun clockMicros() = 7_000_000L
        }
        val eventSink = DatabaseProviderFactory(EventDataMapperFactory { engineClock }, SecondsConverterFactory(), { db })
        val tickSink = DiagnosticsEventSinkFactory { filterEngine }
        val router = SinkRouter(
            { EventBuffer() }, eventSink as Provider<ExternalDiagnosticListener>, tickSink as Provider<ExternalDiagnosticListener>,
            EventTickForwarderFactory(eventSink, tickSink) as Provider<ExternalDiagnosticListener>,
        )

        router.onEvent(ExternalDiagnosticEvent(1_000L, "gps_off", """{"reason":"user"}"""))
        router.dispatch(ExternalDiagnosticTarget.BOTH)
        router.onEvent(ExternalDiagnosticEvent(2_000L, "screen_on", """{"brightness":0.5}"""))
        router.onEvent(ExternalDiagnosticEvent(3_000L, "wifi", "off"))

        val stored = db.eventDao.getBefore(10, Long.MAX_VALUE)
        assertEquals(listOf("gps_off", "screen_on"), stored.map { it.type })
        assertEquals("user", stored[0].values.get("reason").asString)
        // 1 s and 2 s with 11 fraction bits.
        assertEquals(listOf(2_048L, 4_096L), stored.map { it.timeUnixEpoch })

        val tickFile = filterEngine.closeFileAsync() as String
        assertEquals(
            listOf("""{"gps_off":{"reason":"user"}}""", """{"screen_on":{"brightness":0.5}}""", """{"wifi":off}"""),
            File(tickDir, tickFile).readLines(),
        )
    }
}
