package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The one-CMT engine's start runs its one-time setup, among it the manual state changer that the
 * engine's state-changer factory picks for the one-CMT mode: a driving state the app reports
 * through the engine's manual state manager then reaches the recorder's state transitions as a
 * "Manual" transition to the one-CMT driving state, and back.
 */
class ManualStateChangeJobTest {
    /** An argument the engine's start does not use; any call fails the test. */
    private inline fun <reified T> notUsedAtStart(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw AssertionError("${T::class.java.simpleName}.${method.name} called at the engine's start")
        } as T

    @Test
    fun afterTheEngineStartsManualDrivingReportsBecomeRecorderTransitions() = runBlocking {
        val manualStateManager = DrivingStateHolder()
        val transitions = StateTransitionChannel2()
        val manualStateChanger = SensorStateChangerFactory(
            { DetectorState.OneCmtState(true) },
            { ManualStateRequestHandler(manualStateManager, transitions) },
            { throw AssertionError("the external detector's changer is not for the one-CMT mode") },
        ).get()
        val setup = mutableListOf<String>()
        val noPlayback = UnavailablePlaybackController()
        val engine = SensorEngine(
            currentConfigProvider = notUsedAtStart(),
            filterEngineInterface = notUsedAtStart(),
            crashManager = CrashEventSink(EventJsonSerializer()),
            permissionsManager = notUsedAtStart(),
            recordingManager = notUsedAtStart(),
            sensorPlayback = noPlayback,
            sensorRecorder = RecordingSessionStub(),
            filterEngineManager = notUsedAtStart(),
            tickFileUploadManager = notUsedAtStart(),
            hardBrakeDetector = notUsedAtStart(),
            manualStateManager = manualStateManager,
            impactManager = notUsedAtStart(),
            externalDiagnosticsSink = SinkRouter({ EventBuffer() }, { EventBuffer() }, { EventBuffer() }, { EventBuffer() }),
            logoutDataReset = notUsedAtStart(),
            tickPurgeScheduler = notUsedAtStart(),
            sdkConfiguration = notUsedAtStart(),
            filterEngineConfigurator = notUsedAtStart(),
            internalRecordingManager = notUsedAtStart(),
            shutdownActions = { setup += "shutdown actions" },
            pipelineAssembly = notUsedAtStart(),
            manualStateChanger = manualStateChanger,
            sensorFlowConfigApplier = object : SensorFlowConfigApplier {
                override suspend fun apply() { setup += "sensor flow configuration" }
            },
            collectorSetReporter = object : CollectorSetReporter {
                override suspend fun startCollecting() { setup += "collector set" }
            },
            modelDownloadScheduler = notUsedAtStart(),
            scope = this,
            sensorPlaybackRunner = noPlayback,
        )

        val seen = mutableListOf<StateTransition>()
        val recorder = launch(start = CoroutineStart.UNDISPATCHED) {
            transitions.stateTransitions.collect { seen += it }
        }
        // The engine's start returns only when its setup ends; the manual state changer listens until cancelled.
        val started = launch { engine.start() }
        suspend fun awaitTransitions(count: Int) = withTimeout(5_000) { while (seen.size < count) yield() }

        // The manual state starts as not driving.
        awaitTransitions(1)
        engine.signalState.onStateChanged(MonitorState.DRIVING)
        awaitTransitions(2)
        engine.signalState.onStateChanged(MonitorState.NOT_DRIVING)
        awaitTransitions(3)
        started.cancel()
        recorder.cancel()

        assertEquals(setOf("shutdown actions", "sensor flow configuration", "collector set"), setup.toSet())
        assertEquals(listOf("ONE_CMT_NOT_DRIVING", "ONE_CMT_DRIVING", "ONE_CMT_NOT_DRIVING"), seen.map { it.newState.name })
        assertEquals(setOf("Manual"), seen.map { it.transitionReason }.toSet())
        assertEquals(setOf(StateChange.NO_CHANGE), seen.map { it.uploaderSchedulerTrigger }.toSet())
    }
}
