// Stand-in for ConstraintLayout for Compose (androidx.constraintlayout:constraintlayout-compose,
// served only from Google's repository): the members the membership card scanner calls. A child
// whose top is linked to an anchor is placed that margin below it; horizontally it starts at the
// layout's start.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A child of a [ConstraintLayout] that others can be constrained to. */
class ConstrainedLayoutReference internal constructor(internal val id: Any) {
    val top: HorizontalAnchor = HorizontalAnchor(this)
}

/** The top edge of [reference]. */
class HorizontalAnchor internal constructor(internal val reference: ConstrainedLayoutReference)

/** A child's top edge, which [linkTo] ties to an anchor. */
class HorizontalAnchorable internal constructor() {
    internal var link: Pair<HorizontalAnchor, Dp>? = null

    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) {
        link = anchor to margin
    }
}

/** The constraints of one child, set in its constrainAs block. */
class ConstrainScope internal constructor() {
    val parent: ConstrainedLayoutReference = PARENT
    val top: HorizontalAnchorable = HorizontalAnchorable()
}

private val PARENT = ConstrainedLayoutReference("parent")

private class ChildConstraints(
    val reference: ConstrainedLayoutReference,
    val block: ConstrainScope.() -> Unit,
) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@ChildConstraints
}

/** The scope of a [ConstraintLayout]'s content. */
class ConstraintLayoutScope internal constructor() {
    private var next = 0

    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference(next++)

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        this.then(ChildConstraints(ref, constrainBlock))
}

/** Lays out its children by their constraints; unconstrained children sit at the top start. */
@Composable
fun ConstraintLayout(
    modifier: Modifier = Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit,
) {
    val scope = ConstraintLayoutScope()
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(loose) }
        val tops = HashMap<Any, Int>()
        tops[PARENT.id] = 0
        val ys = measurables.mapIndexed { index, measurable ->
            val child = measurable.parentData as? ChildConstraints
            val y = child?.let {
                val constrain = ConstrainScope().apply(it.block)
                constrain.top.link?.let { (anchor, margin) -> (tops[anchor.reference.id] ?: 0) + margin.roundToPx() }
            } ?: 0
            child?.let { tops[it.reference.id] = y }
            y
        }
        val width = maxOf(constraints.minWidth, placeables.maxOfOrNull { it.width } ?: 0).coerceAtMost(constraints.maxWidth)
        val height = maxOf(constraints.minHeight, placeables.indices.maxOfOrNull { ys[it] + placeables[it].height } ?: 0)
            .coerceAtMost(constraints.maxHeight)
        layout(width, height) {
            placeables.forEachIndexed { index, placeable -> placeable.place(0, ys[index]) }
        }
    }
}
