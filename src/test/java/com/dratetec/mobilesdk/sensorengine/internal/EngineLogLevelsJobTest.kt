package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger as EngineLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * What the engine logs, as the recording module starts it with the SDK's logger, in a Robolectric
 * sandbox of its own (the package named below holds no class).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sensorengine.loglevels.sandbox"])
class EngineLogLevelsJobTest : EngineServerBase() {

    @After
    fun stopEngine() {
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        System.clearProperty("filterengine.tickdir")
    }

    /**
     * The engine's routine steps reach the SDK's log at their own level: its enabling and the tick purge
     * it enqueues as debug entries (the first commit's `d`), SensorFlow's start as info. They had gone to the log as
     * errors (and SensorFlow's levels reversed), so each enable reached the host app's logger as an
     * error and had the SDK's remote log mark the day's logs for upload.
     */
    @Test
    fun theEnginesRoutineStepsAreLoggedAtTheirOwnLevelNotAsErrors() = runBlocking {
        val logged = ConcurrentHashMap<String, String>()
        val logger = object : EngineLogger {
            override fun wtf(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) { logged[message] = "wtf" }
            override fun debug(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) { logged[message] = "debug" }
            override fun warning(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) { logged[message] = "warning" }
            override fun error(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) { logged[message] = "error" }
            override fun info(logSource: String, message: String, callSiteInfo: Map<String, String>, throwable: Throwable?) { logged[message] = "info" }
        }
        val engine = engineFromRecordingModule("{}", unifiedDetector = false, logger = logger)
        engine.setEnabled(true)
        val steps = listOf("enableSensorEngine called", "Enqueuing tick purge worker", "initialized for device device-7")
        withTimeout(30_000) { while (!logged.keys.containsAll(steps)) delay(20) }
        assertEquals(listOf("debug", "debug", "info"), steps.map { logged[it] })
        engine.setEnabled(false)
        Logger.release()
    }
}
