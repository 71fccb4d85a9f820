// Stand-in for CameraX (androidx.camera, served only from Google's repository): binds use cases
// to a lifecycle. The camera it opens is stubs.camera.CameraFeed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import stubs.camera.CameraFeed

/** The process's camera provider: binds use cases to a lifecycle until it is destroyed. */
class ProcessCameraProvider private constructor() {

    /**
     * Opens the camera [cameraSelector] names for [useCases] while [lifecycleOwner] is started;
     * they are unbound when it is destroyed.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase) {
        check(lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "The lifecycle is destroyed" }
        CameraFeed.bind(lifecycleOwner, cameraSelector.lensFacing, useCases.toList())
    }

    fun unbindAll() = CameraFeed.unbindAll()

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Ready(instance)
    }

    /** A future that is done from the start. */
    private class Ready<T>(private val value: T) : ListenableFuture<T> {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun get(): T = value
        override fun get(timeout: Long, unit: TimeUnit): T = value
    }
}
