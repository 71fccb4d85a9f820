/*
 * Stand-in for the device's cameras, behind the CameraX stand-in (androidx.camera): what is held
 * in front of a lens is shown with [CameraFeed.show], and each frame goes to the preview and the
 * image analyses bound to that lens while their lifecycle is started.
 */
package stubs.camera

import android.graphics.Bitmap
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object CameraFeed {
    private class Binding(val owner: LifecycleOwner, val lensFacing: Int, val useCases: List<UseCase>)

    private val bindings = mutableListOf<Binding>()

    @Synchronized
    fun bind(owner: LifecycleOwner, lensFacing: Int, useCases: List<UseCase>) {
        val binding = Binding(owner, lensFacing, useCases)
        bindings += binding
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                synchronized(this@CameraFeed) { bindings -= binding }
            }
        })
    }

    @Synchronized
    fun unbindAll() = bindings.clear()

    /**
     * Shows [picture] to the camera facing [lensFacing]; returns how many image analyses took the
     * frame (none while no started lifecycle has that camera open).
     */
    fun show(picture: Bitmap, lensFacing: Int = CameraSelector.LENS_FACING_BACK): Int {
        val open = synchronized(this) {
            bindings.filter { it.lensFacing == lensFacing && it.owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
        }
        var analysed = 0
        open.flatMap { it.useCases }.forEach { useCase ->
            when (useCase) {
                is Preview -> useCase.show(Frame(picture))
                is ImageAnalysis -> if (useCase.analyze(Frame(picture))) analysed++
            }
        }
        return analysed
    }

    /**
     * The analyzers of the image analyses bound to the open camera facing [lensFacing], so that a
     * test can hand one what the text recognizer would read in a frame.
     */
    fun analyzers(lensFacing: Int = CameraSelector.LENS_FACING_BACK): List<ImageAnalysis.Analyzer> =
        synchronized(this) {
            bindings.filter { it.lensFacing == lensFacing && it.owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
        }.flatMap { it.useCases }.filterIsInstance<ImageAnalysis>().mapNotNull { it.analyzer }

    private class Frame(private val picture: Bitmap) : ImageProxy {
        override fun toBitmap(): Bitmap = picture
        override fun close() {}
    }
}
