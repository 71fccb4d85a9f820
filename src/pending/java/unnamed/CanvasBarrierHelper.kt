/*
 * Sets a canvas's render-order barrier either to reorder or to in-order. On API 29 and above it
 * delegates to CanvasBarrierApi29. Below that, it looks up two Canvas methods by reflection once,
 * caches them in the two Method fields, and invokes the one that matches isReorder. Lookup and
 * invocation errors are swallowed, so a method that cannot be found or called makes the request do
 * nothing.
 */
package unnamed

import android.graphics.Canvas
import android.os.Build
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal object CanvasBarrierHelper {
    /**
     * Set after the first lookup attempt whether it succeeded or not, so a failed lookup is never
     * retried.
     */
    private var reflectionInitialized = false

    // cached reflected methods if we're pre 29.
    private var insertReorderBarrierMethod: Method? = null
    private var insertInorderBarrierMethod: Method? = null

    /**
     * Utility function to set [isReorder] on the [Canvas]'s reorder barrier state.
     *
     * Depending on SDK level this will use reflected APIs on 28 or below, or the
     * Android 29 specific variant of reordering requested at the API level.
     */
    fun setRenderOrderBarrier(canvas: Canvas, isReorder: Boolean) {
        val sdk = Build.VERSION.SDK_INT
        when {

            sdk >= Build.VERSION_CODES.Q -> {
                CanvasBarrierApi29.setRenderOrderBarrier(canvas, isReorder)
            }
            else -> {
                if (!reflectionInitialized) {
                    try {
                        when (sdk) {
                            Build.VERSION_CODES.P -> {
                                // On API 28, the lookup goes through a reflected handle to
                                // Class.getDeclaredMethod, invoked on Canvas, rather than through
                                // a direct getDeclaredMethod call.
                                val getDeclaredMethod: Method = Class::class.java.getDeclaredMethod(
                                    "getDeclaredMethod",
                                    String::class.java,
                                    arrayOf<Class<*>>().javaClass
                                )
                                insertReorderBarrierMethod = getDeclaredMethod.invoke(
                                    Canvas::class.java, "insertReorderBarrier", arrayOf<Class<*>>()
                                ) as Method
                                insertInorderBarrierMethod = getDeclaredMethod.invoke(
                                    Canvas::class.java, "insertInorderBarrier", arrayOf<Class<*>>()
                                ) as Method
                            }
                            else -> {
                                // Below API 28, the two methods are looked up directly on Canvas.
                                insertReorderBarrierMethod =
                                    Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                                insertInorderBarrierMethod =
                                    Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                            }
                        }
                        // We've successfully loaded in all found methods.
                        insertReorderBarrierMethod?.isAccessible = true
                        insertInorderBarrierMethod?.isAccessible = true
                    } catch (ignored: IllegalAccessException) {
                    } catch (ignored: InvocationTargetException) {
                    } catch (ignored: NoSuchMethodException) {
                    }
                    // This sits outside the try, so it also runs after a swallowed exception and
                    // leaves any unfound method null.
                    reflectionInitialized = true
                }

                try {
                    // The safe calls skip a method that stayed null. Exactly one of the two lines
                    // runs for a given isReorder.
                    if (isReorder) insertReorderBarrierMethod?.invoke(canvas)
                    if (!isReorder) insertInorderBarrierMethod?.invoke(canvas)
                } catch (ignored: IllegalAccessException) {
                } catch (ignored: InvocationTargetException) {
                }
            }
        }
    }
}
