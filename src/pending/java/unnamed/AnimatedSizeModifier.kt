/*
 * Layout node that sizes its child from the entry at index in a shared list of item sizes,
 * animating changes instead of jumping. The first measure only records the starting size. Later
 * measures create an Animatable from it and, when the target differs, launch animateTo in the
 * node's coroutine scope. Reading Animatable.value during measure makes each animation frame
 * remeasure. Width is animated and forced only while animate is true.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.launch

class AnimatedSizeModifier(
    private var items: State<List<ItemLayoutInfo>>,
    private var index: Int,
    private var animate: Boolean
) : Modifier.Node(), LayoutModifierNode {

    /**
     * The setters change fields without requesting a remeasure, so a new value is used on the next
     * measure pass.
     */
    fun setItems(items: State<List<ItemLayoutInfo>>) {
        this.items = items
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    fun setAnimate(animate: Boolean) {
        this.animate = animate
    }

    private var widthAnimatable: Animatable<Dp, AnimationVector1D>? = null
    private var heightAnimatable: Animatable<Dp, AnimationVector1D>? = null

    private var initialWidth: Dp? = null
    private var initialHeight: Dp? = null

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // An empty list lays out 0×0 without measuring the child. Otherwise index must be in
        // range, or the lookup throws.
        if (items.value.isEmpty()) return layout(0, 0) {}

        val width = items.value[index].width
        if (animate) {
            if (initialWidth != null) {
                val anim = widthAnimatable ?: Animatable(initialWidth!!, Dp.VectorConverter).apply { widthAnimatable = this }
                // animateTo sets targetValue at once, so later passes with the same width launch
                // nothing. For example, 100.dp recorded first and 150.dp next starts a 100→150
                // animation.
                if (width != anim.targetValue) {
                    coroutineScope.launch {
                        anim.animateTo(width)
                    }
                }
            } else initialWidth = width
        }

        val height = items.value[index].height
        if (initialHeight != null) {
            val anim = heightAnimatable ?: Animatable(initialHeight!!, Dp.VectorConverter).apply { heightAnimatable = this }
            if (height != anim.targetValue) {
                coroutineScope.launch {
                    anim.animateTo(height)
                }
            }
        } else initialHeight = height


        val itemHeight = heightAnimatable?.value ?: height

        val newConstraints =
            if (animate) {
                val animatedWidth = widthAnimatable?.value ?: width
                constraints.copy(minWidth = animatedWidth.roundToPx(), maxWidth = animatedWidth.roundToPx())
            } else {
                constraints
            }
        val placeable = measurable.measure(newConstraints)
        // The layout height is constraints.maxHeight, so it must be bounded. The child is
        // bottom-aligned within it.
        return layout(
            placeable.width,
            constraints.maxHeight
        ) {
            placeable.placeRelative(
                itemHeight.roundToPx(),
                constraints.maxHeight - placeable.height
            )
        }
    }
}
