// Stand-in for CameraX (androidx.camera, served only from Google's repository): the preview use case.
package androidx.camera.core

/** Shows the camera's frames on the surface its [SurfaceProvider] gives. */
class Preview private constructor() : UseCase() {

    /** Where the preview draws; a PreviewView hands one out. */
    fun interface SurfaceProvider {
        fun onFrame(frame: ImageProxy)
    }

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    internal fun show(frame: ImageProxy) {
        surfaceProvider?.onFrame(frame)
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}
