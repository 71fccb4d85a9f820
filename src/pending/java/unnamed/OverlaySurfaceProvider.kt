/*
 * Supplies render surfaces drawn over a container view, choosing one on each call under a shared
 * lock. On API 29 and up it keys the surface by the container's unique drawing id. On older
 * versions it tries a texture surface and falls back to an overlay view added to the container.
 * Releasing a surface takes the same lock.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi

internal class OverlaySurfaceProvider(
    private val container: ViewGroup
) : SurfaceProvider {
    private var overlay: OverlayView? = null
    private val callbacks: ComponentCallbacks2? = null
    private val lock = Any()

    override fun acquireSurface(): RenderSurface {
        synchronized(lock) {
            val drawingId = getDrawingId(container)
            val overlaySurface: OverlaySurface =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ApiLevel29Surface(drawingId)
                } else if (enabled) {
                    try {
                        TextureOverlaySurface(container, drawingId)
                    } catch (throwable: Throwable) {
                        // enabled lives in the companion object, so one failure turns texture
                        // surfaces off for every provider in the process.
                        enabled = false
                        val overlay = getOrCreateOverlay(container)
                        ViewOverlaySurface(overlay, drawingId)
                    }
                } else {
                    val overlay = getOrCreateOverlay(container)
                    ViewOverlaySurface(overlay, drawingId)
                }

            return RenderSurface(overlaySurface)
        }
    }

    override fun releaseSurface(surface: RenderSurface) {
        synchronized(lock) {
            surface.release()
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    object DrawingIdApi {
        @JvmStatic
        fun getUniqueDrawingId(view: View): Long = view.uniqueDrawingId
    }

    private fun getDrawingId(view: View): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DrawingIdApi.getUniqueDrawingId(view)
        } else {
            // No unique drawing id below API 29
            -1L
        }

    private fun getOrCreateOverlay(container: ViewGroup): OverlayView {
        // The overlay view is created and added to the container once per provider, then reused.
        var overlayView = overlay
        if (overlayView != null) {
            return overlayView
        }

        val newOverlay = DefaultOverlayView(container.context)
        container.addView(newOverlay)
        overlay = newOverlay
        return newOverlay
    }

    companion object {
        private var enabled = true
    }
}
