package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.ImpactData2
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData
import com.google.gson.Gson
import com.talvario.FilterEngine.DuplicateListener
import com.talvario.FilterEngine.EngineEventListener
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext

/**
 * The engine's impact manager (CrashDetectionCoordinator, run as the controller's client-ready
 * collector): with crash detection switched on, an impact the filter engine detects in the
 * accelerometer samples reaches the manager's subscribers as an impact sequence, and its auxiliary
 * tuple (the drive's age and the impact's id) reaches the tick file through the tuple sink
 * TupleDispatcher, built as the component builds it; the engine's repeated reports of one impact pass
 * the duplicate filter once, and a report without its JSON is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneImpactJobTest {
    private val locationPeriods = mutableListOf<Double>()
    private val tickDir = ApplicationProvider.getApplicationContext<Context>().getDir("impact-ticks", Context.MODE_PRIVATE)
    private val debugEvents = mutableListOf<String>()

    /**
     * The parts that wait in src/pending or exist nowhere (the location requests of LocationSensorSource,
     * the drive state of RecordingStateHolder2, the engine clock, a MetadataSink), recording what
     * they are given.
     */
    private val timedRequests = object : LocationRequester {
        override fun requestLocation(collectionPeriodSeconds: Double) { locationPeriods += collectionPeriodSeconds }
        override fun getLocationFlow(): Flow<Any?> = emptyFlow()
    }
    private val drivingState = object : SuspendableTask2 {
        override suspend fun runSuspend() = Unit
        override fun getFlow() = MutableStateFlow(Driving("drive-1", 5_000L))
    }
    private val engineClock = object : ClockSource {
        override val isServerTimeReady = false
        override fun clockMicros() = 125_900_000L
    }
    private val debugInfo = object : MetadataSink {
        override fun put(key: String, value: Any?) = Unit
        override fun putAll(entries: Map<String, Any?>) = Unit
        override fun remove(key: String) = Unit
        override fun record(event: String) { debugEvents += event }
    }

    @After
    fun clearTicks() {
        System.clearProperty("filterengine.tickdir")
        tickDir.listFiles()?.forEach { it.delete() }
    }

    /** One accelerometer sample (m/s²) at [millis] on the filter engine. */
    private suspend fun FilterEngine2.accelerometer(millis: Long, x: Float, y: Float, z: Float) =
        pushEvent(1, millis * 1000, floatArrayOf(x, y, z))

    @Test
    fun detectedImpactReachesSubscribersOnce() = runBlocking {
        System.setProperty("filterengine.tickdir", tickDir.path)
        val config = ConfigHolder3()
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        with(SensorConfigApplier) { filterEngine.applyConfig(RecordingConfigFactory().createRecorder(config.recordingConfiguration, emptyMap())) }
        val settings = object : SdkConfiguration {
            override val configuration = MutableStateFlow<String?>("""{"phone_impact_alert_duration_seconds":"20"}""")
        }
        val crashManager = CrashEventSink(EventJsonSerializer())
        // The engine's impact listener, as the manager registers it on the filter engine.
        var impactListener: EngineEventListener? = null
        val listenedEngine = object : FilterEngine2 by filterEngine {
            override fun setListeners(duplicateListener: DuplicateListener?, engineEventListener: EngineEventListener?) {
                impactListener = engineEventListener
                filterEngine.setListeners(duplicateListener, engineEventListener)
            }
        }
        val coordinator = CrashDetectionCoordinator(
            crashManager, dispatchersOn(coroutineContext[ContinuationInterceptor] as CoroutineDispatcher), settings, listenedEngine, timedRequests,
            Gson(), MultiSourceFactory({ drivingState }, { engineClock }, { TupleDispatcher(filterEngine, TupleJsonSerializer(GsonProvider().get(), GsonFactory2().get() as Gson)) }).get() as PhoneImpactReporter,
            ImpactEventFactory(FilterEngineAdapter(filterEngine), testClock { 125_900L }, settings), debugInfo,
        )
        val impactManager: FlowProvider = coordinator
        val impactReporter: HeartbeatFlusher = coordinator

        val sequences = mutableListOf<ImpactData2>()
        val subscriber = launch { impactManager.flow.collect { sequences += (it as Flow<ImpactData2>).first() } }
        val manager = launch { impactReporter.execute() }
        crashManager.setEnabled(true)
        repeat(10) { yield() }
        // A report without its JSON is dropped, and the impacts after it are still handled.
        impactListener!!.onPhoneImpactEvent(null)
        repeat(10) { yield() }

        // A first impact of three samples at 5 g and more, then calm; the engine reports it at each of
        // its samples under one id.
        val before = System.currentTimeMillis()
        filterEngine.accelerometer(1_000, 1f, 0f, 9.8f)
        filterEngine.accelerometer(1_020, 30f, 30f, 9.8f)
        filterEngine.accelerometer(1_040, 40f, 30f, 9.8f)
        filterEngine.accelerometer(1_060, 20f, 30f, 40f)
        filterEngine.accelerometer(1_080, 1f, 0f, 9.8f)
        withTimeout(5_000) { while (sequences.size < 1) yield() }
        // A second impact.
        filterEngine.accelerometer(9_000, 0f, 50f, 9.8f)
        withTimeout(5_000) { while (sequences.size < 2) yield() }
        repeat(10) { yield() }
        manager.cancel()
        subscriber.cancel()

        // Each impact's auxiliary tuple, an entry of the tick file's list: the drive's age (120 s) when
        // it was handled and the impact's id.
        val entries = File(tickDir, filterEngine.closeFileAsync() as String).readLines().filter { it.contains("\"list\"") }
        assertEquals(
            listOf(1_020_000L, 9_000_000L).map { """{"list":"impact_auxiliary_data","entry":{"trip_start_time_delta":120,"phone_impact_id":$it}}""" },
            entries,
        )
        assertEquals(listOf(1_020_000L, 9_000_000L), sequences.map { it.phoneImpactId })
        val first = sequences[0]
        // The impact as first reported: the planar magnitude of its first sample in g, no length yet,
        // its time on the engine, and the device time (125.9 s) in whole seconds less its age.
        assertEquals(Math.sqrt(1800.0) / 9.80665, first.planarMagnitude, 1e-4)
        assertEquals(0L, first.durationMillis)
        assertEquals(125L, first.phoneTimestamp)
        assertEquals("phone", first.impactSource)
        assertEquals(0, first.sequence)
        assertTrue("${first.filterEngineTimestamp}", first.filterEngineTimestamp in before..System.currentTimeMillis())
        assertEquals(125_900L, first.creationTimestamp)
        // Location is asked for over the configured alert duration, once an impact.
        assertEquals(listOf(20.0, 20.0), locationPeriods)
        assertEquals(List(2) { "Started processing a new impact" }, debugEvents)
    }

    @Test
    fun anImpactSequenceEndsWithItsAlertDuration() = runBlocking {
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        val settings = object : SdkConfiguration {
            override val configuration = MutableStateFlow<String?>("{}")
        }
        val impact = ImpactData(1_020_000L, 4.3, 0L, 5L, 1_020L, "1")
        // The sequence is sent at once and again every 10 s; a 1-second alert ends it after the first.
        val sequence = ImpactEventFactory(FilterEngineAdapter(filterEngine), testClock { 125_900L }, settings).createImpactFlow(impact, 1, 30)
        assertEquals(listOf(0), (sequence as Flow<ImpactData2>).toList().map { it.sequence })
    }

    /**
     * The impact sequence as the component builds it, on the device clock: an impact reported 5 s
     * after it began is stamped with the time of day (whole seconds) less those 5 s, and created now.
     */
    @Test
    fun anImpactIsStampedWithTheTimeOfDay() = runBlocking {
        val filterEngine = FilterEngineAdapter3(FilterEngineWrapper(FilterEngineProvider2().filterEngine))
        val settings = object : SdkConfiguration {
            override val configuration = MutableStateFlow<String?>("{}")
        }
        val sequences = ConfigRepositoryFactory(
            FilterEngineAdapterFactory(Provider { filterEngine }), Provider { SystemTimeProvider(SecondsConverter()) }, Provider { settings },
        ).get() as ImpactFlowFactory
        val before = System.currentTimeMillis()
        val first = (sequences.createImpactFlow(ImpactData(1_020_000L, 4.3, 5_000L, 5L, 1_020L, "1"), 1, 30) as Flow<ImpactData2>).first()
        val after = System.currentTimeMillis()
        assertTrue("${first.phoneTimestamp}", first.phoneTimestamp in before / 1000 - 5..after / 1000 - 5)
        assertTrue("${first.creationTimestamp}", first.creationTimestamp in before..after)
    }
}
