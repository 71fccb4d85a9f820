package com.vallenix.shell

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.vallenix.shell.ui.launcher.LauncherActivity
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import unnamed.AppStartServerBase

/**
 * The start command: runs the app (ShellApplication, from the manifest) from its launcher activity
 * in Robolectric against the stand-in server (the driving-score SDK too), follows the activities it starts, and saves a
 * screenshot of each screen it reaches under target/screens/. No assertions.
 * Run: mvn -B test -Dtest=StartShots -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(ManifestProvidersTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartShots : AppStartServerBase() {
    @Test
    fun run() {
        val dir = File("target/screens").apply { mkdirs() }
        ShadowChoreographer.setPaused(true)
        var activity: Activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        var step = 0
        while (step < 8) {
            repeat(30) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
            shot(activity, File(dir, "%02d-%s.png".format(step, activity.javaClass.simpleName)))
            step++
            activity.finish()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            // A screen that is not in the build yet ends the run.
            val cls = runCatching { Class.forName(next.component!!.className) }.getOrNull()?.asSubclass(Activity::class.java) ?: break
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        ShadowChoreographer.setPaused(false)
    }

    private fun shot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
