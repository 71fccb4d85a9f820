// Stand-in for CameraX (androidx.camera, served only from Google's repository): a camera frame.
package androidx.camera.core

import android.graphics.Bitmap

/** One frame from the camera; [close] gives it back to the camera. */
interface ImageProxy : AutoCloseable {
    fun toBitmap(): Bitmap

    override fun close()
}
