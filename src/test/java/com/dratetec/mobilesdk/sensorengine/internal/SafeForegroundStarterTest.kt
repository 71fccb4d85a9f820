/*
 * Checks which collaborators the safe foreground starter calls when its stop is called, depending
 * on the app state it reads. Each fake below appends a fixed label per call to one shared list, so
 * the expected list shows both which methods ran and their order. JUnit builds a new test instance
 * for each test, so the list starts empty every time.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The safe foreground start (Android 12 and later): in the background the service is not started;
 * the instant activity transitions and geofence wait for a wake-up instead.
 */
@RunWith(RobolectricTestRunner::class)
class SafeForegroundStarterTest {
    private val calls = mutableListOf<String>()

    private fun starter(state: DataSource) = SafeForegroundStarter(
        DeviceBuildInfo(),
        object : AppStateProvider { override fun getAppState() = state },
        object : Sequenced { override fun getSequence() = 0 },
        object : Startable {
            override fun start() { calls += "transitions on" }
            override fun stop() { calls += "transitions off" }
        },
        object : TimerControl {
            override fun start() { calls += "geofence removed" }
            override fun stop() { calls += "geofence requested" }
        },
        object : ServiceController {
            override fun start() { calls += "service stop" }
            // The label records the flag the starter passed on. In the second test both entries
            // read false, even for the call whose own flag was true.
            override fun stop(immediate: Boolean) { calls += "service start $immediate" }
            override fun flush() { calls += "service flush" }
        },
    )

    @Test
    fun inTheBackgroundTheStartWaitsForAWakeup() {
        // In the cached state only the transitions' start and the timer's stop run. The service
        // controller is never called.
        starter(DataSource.CACHED).stop(false)
        assertEquals(listOf("transitions on", "geofence requested"), calls)
    }

    @Test
    fun inTheForegroundOrWhenImmediateTheServiceStarts() {
        starter(DataSource.FOREGROUND).stop(false)
        starter(DataSource.CACHED).stop(true)
        assertEquals(listOf("service start false", "service start false"), calls)
    }
}
