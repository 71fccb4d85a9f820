/*
 * Runs AutoExitController under runTest's virtual clock with fakes for each of its inputs: a
 * session-state holder whose config flow disagrees with the init-time config, a signed-in
 * authentication manager, a foreground flow and a listener that records statuses. Each test builds
 * a fresh controller, launches execute, moves time forward and then checks which statuses reached
 * the listener.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import java.lang.reflect.Proxy
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The recording module's auto exit (the bootstrap job sensorMonitor): a changed init-time
 * configuration that asks for it ends the process only once the signed-in app has stayed in the
 * background for ten minutes, five seconds after the change is seen; coming to the foreground
 * first keeps the process.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class AutoExitControllerTest {

    private val foreground = MutableStateFlow(false)
    /**
     * Statuses handed to the listener, in order.
     */
    private val exits = mutableListOf<Int>()
    /**
     * The flag differs from InitTimeConfig's false, so the config counts as changed, and the
     * force-exit switch is on.
     */
    private val config = MutableStateFlow<Map<String, Any>>(
        mapOf("force_exit_for_init_time_config_changes" to true, "unified_drive_detector_enabled" to true)
    )

    private fun controller() = AutoExitController(
        InitTimeConfig(unifiedDriveDetectorEnabled = false),
        object : SessionStateHolder {
            override val state = config
            override suspend fun reset() = Unit
            override fun setOverrides(value: String) = Unit
        },
        signedIn(),
        object : StateFlowProvider { override val stateFlow = foreground },
        object : StatusListener { override fun onStatusChanged(status: Int) { exits += status } },
    )

    private fun signedIn(): AuthenticationManager {
        val state = MutableStateFlow<AuthenticationState>(AuthenticationState.LoggedIn("club-004", "device-1", "driver-77", emptyMap()))
        // Only the state getter is answered; any other call throws, failing the test.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthenticationManager::class.java)) { _, method, _ ->
            if (method.name == "getState") state else throw UnsupportedOperationException(method.name)
        } as AuthenticationManager
    }

    @Test
    fun exitsAfterTenMinutesInTheBackground() = runTest {
        val job = launch { controller().execute() }
        advanceTimeBy(10 * 60_000L)
        // runCurrent runs tasks due at exactly 600_000 ms; still no exit, because the extra 5 s
        // have not passed.
        runCurrent()
        assertEquals(emptyList<Int>(), exits)
        // Just past the 5_000 ms delay, so its task runs.
        advanceTimeBy(5_001L)
        assertEquals(listOf(0), exits)
        // execute keeps running, so it is cancelled here; otherwise runTest would wait on it.
        job.cancel()
    }

    @Test
    fun comingToTheForegroundKeepsTheProcess() = runTest {
        val job = launch { controller().execute() }
        advanceTimeBy(9 * 60_000L)
        // At 540_000 ms, a minute before the ten minutes end.
        foreground.value = true
        advanceTimeBy(60 * 60_000L)
        assertEquals(emptyList<Int>(), exits)
        job.cancel()
    }
}
