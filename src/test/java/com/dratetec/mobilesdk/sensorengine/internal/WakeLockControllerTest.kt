package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The engine's wake lock follows the recorder's states: a wakeful state holds it, a state that is
 * not wakeful releases it, and it is released when the engine stops following the states.
 */
@RunWith(RobolectricTestRunner::class)
class WakeLockControllerTest {
    private val states = MutableSharedFlow<ConfiguredState>()
    private val recorder = recorderOf(states)

    private fun state(wakeful: Boolean) =
        engineState("UBI_DRIVING", driving = true, wakeful = wakeful, foreground = true)

    @Test
    fun wakefulStatesHoldTheWakeLock() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val controller = WakeLockController(recorder, context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        val following = launch { controller.execute() }
        states.subscriptionCount.first { it > 0 }

        states.emit(state(wakeful = true))
        yield()
        assertTrue(controller.wakeLock.isHeld)
        // On a device the acquire goes through only with the manifest's WAKE_LOCK (Robolectric doesn't check it).
        assertTrue(Manifest.permission.WAKE_LOCK in context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // A second wakeful state keeps the one lock; one release frees it.
        states.emit(state(wakeful = true))
        yield()
        states.emit(state(wakeful = false))
        yield()
        assertFalse(controller.wakeLock.isHeld)

        states.emit(state(wakeful = true))
        yield()
        assertTrue(controller.wakeLock.isHeld)
        following.cancel()
        following.join()
        assertFalse(controller.wakeLock.isHeld)
    }
}
