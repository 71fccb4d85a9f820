/*
 * Picks the highest-priority scrollable node in a tree and hands the platform one
 * ScrollCaptureTarget for it. It wires a ScrollCaptureController back to this object as its
 * callback. The controller's onEnabled and onDisabled calls flip an observable flag that isEnabled
 * reads.
 */
package unnamed

import android.graphics.Point
import android.view.ScrollCaptureTarget
import android.view.View
import androidx.annotation.RequiresApi
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.unit.roundToIntRect
import java.util.function.Consumer
import kotlin.coroutines.CoroutineContext

@RequiresApi(31)
class ScrollCaptureSession : ScrollCaptureController.Callback {
    fun isEnabled(): Boolean = enabledState.value == true

    override fun onEnabled() {
        setEnabled(true)
    }

    override fun onDisabled() {
        setEnabled(false)
    }

    fun setEnabled(enabled: Boolean) {
        enabledState.value = enabled
    }

    /**
     * Compose state, so reads of isEnabled during composition are tracked and redone when the
     * controller toggles it; it starts false.
     */
    private val enabledState = mutableStateOf(false)

    @RequiresApi(31)
    fun findScrollCaptureTarget(
        view: View,
        scrollableArea: ScrollNodeTree,
        coroutineContext: CoroutineContext,
        callback: Consumer<ScrollCaptureTarget>
    ) {
        val seenItems = mutableVectorOf<ScrollCaptureItem>()
        ScrollTraversal.visitCandidates(scrollableArea.rootNode) { seenItems.add(it) }
        // The last item after sorting has the highest priority and, among equals, the largest key.
        seenItems.sortWith(
            compareBy<ScrollCaptureItem>(
                { it.priority },
                { it.bounds.key() }
            )
        )
        // With no candidates the method returns early, and the consumer is never called.
        val item = seenItems.lastOrNull() ?: return

        val scope = coroutineContext.createScope()
        val controller = ScrollCaptureController(
            session = item.node,
            sessionCoordinates = item.bounds,
            scope = scope,
            callback = this
        )

        // The visible rect comes from the node's window bounds, rounded to whole pixels. The
        // position and scrollBounds come from item.bounds instead. A fresh scope is created for
        // each search and given to the controller.
        val boundsInWindow = CoordinateHelper.boundsInWindow(item.coordinates)
        val positionInWindow = item.bounds

        val target = createScrollCaptureTarget(
            view = view,
            localVisibleRect = boundsInWindow
                .roundToIntRect()
                .toAndroidRect(),
            positionInWindow = Point(
                positionInWindow.packedValue.x,
                positionInWindow.packedValue.y
            ),
            onScrollCaptureSearch = controller.toCallback()
        )
        target.scrollBounds = item.bounds.toAndroidRect()

        callback.accept(target)
    }
}
