package com.dratetec.mobilesdk.recording.internal

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.vallenix.shell.ManifestProvidersTestRunner
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The auto exit's foreground state as the recording component builds it, from the process lifecycle: with the
 * manifest's startup provider run as on a device, an activity in front makes the app foreground and leaving it makes
 * it background again (the process lifecycle reports the pause 700 ms later). The class has a Robolectric sandbox of
 * its own (the package named below holds no class), since the process lifecycle is set up once per process.
 */
@RunWith(ManifestProvidersTestRunner::class)
@Config(instrumentedPackages = ["process.foreground.sandbox"])
class ProcessForegroundStateTest {

    @Test
    fun anActivityInFrontIsTheForeground() = runBlocking {
        val foreground = ProcessForegroundStateSource(ProcessLifecycleOwner.get().lifecycle).stateFlow
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(foreground.first())

        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(foreground.first())
    }

    /** A paused activity still in sight (a dialog over it); a sandbox of its own too, for the process lifecycle. */
    @Test
    @Config(instrumentedPackages = ["process.foreground.paused.sandbox"])
    fun aPausedActivityStillInSightIsTheForeground() = runBlocking {
        val foreground = ProcessForegroundStateSource(ProcessLifecycleOwner.get().lifecycle).stateFlow
        Robolectric.buildActivity(Activity::class.java).setup().pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(foreground.first())
    }
}
