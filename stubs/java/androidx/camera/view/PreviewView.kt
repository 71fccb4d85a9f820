// Stand-in for CameraX (androidx.camera, served only from Google's repository): the view a
// camera preview is drawn in.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.camera.core.Preview

/** Shows the last frame the camera's preview sent it. */
class PreviewView(context: Context) : ImageView(context) {

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { frame ->
        val bitmap: Bitmap = frame.toBitmap()
        post { setImageDrawable(BitmapDrawable(resources, bitmap)) }
    }
}
