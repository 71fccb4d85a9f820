/*
 * Modifier node that measures its content at unbounded width, takes the constrained width itself,
 * and slides the content sideways by an animated progress value. Drawing clips to a box-sized
 * window and can draw the content a second time, shifted, to wrap around. The edge widths, focus
 * and sizeSpec live in snapshot state, which a snapshotFlow in runAnimation reads, so changing
 * them retargets the animation. The animation runs only while attached; update restarts it only
 * when a numeric argument changes.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureScope
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest

internal class SlidingIndicatorNode(
    private var maxLength: Int,
    sizeSpec: InputUpdateMode,
    private var minLength: Int,
    private var gap: Int,
    config: SlidingIndicatorConfig,
    private var speed: DpValue
) : Modifier.Node(), LayoutModifier, DrawModifierNode, FocusEventNode {
    /** Represents whether the modified element is focused. */
    private val focused: FocusNavigator<Boolean> = mutableState(false)

    /** Configuration for the sliding indicator. */
    private val config: FocusNavigator<SlidingIndicatorConfig> =
        mutableState(config)
    /** The [InputUpdateMode] of the sliding indicator. */
    private val sizeSpec: FocusNavigator<InputUpdateMode>
    /**
     * Holds the node's own laid-out width, set in measure.
     */
    private val trailingEdgeState: IntStateHolder =
        mutableIntState(0)
    /**
     * Holds the content's full measured width, set in measure.
     */
    private val leadingEdgeState: IntStateHolder =
        mutableIntState(0)
    /**
     * Current slide offset in pixels; it rests at 0 outside an animation.
     */
    private val progress = animatableOf(0f)
    private var animationJob: Job? = null
    private val lengthState: ComposeState<Int> = derivedState {
        // Reads the density and both widths, then always fails.
        ModifierNodeUtils.densityOf(this)
        leadingEdge
        trailingEdge
        throw NullPointerException()
    }

    /** The [InputUpdateMode] of the sliding indicator. */
    private var sizeSpecValue: InputUpdateMode
        get() = sizeSpec.value
        set(value) {
            sizeSpec.value = value
        }

    private var trailingEdge: Int
        get() = trailingEdgeState.intValue
        set(value) {
            trailingEdgeState.intValue = value
        }

    private var leadingEdge: Int
        get() = leadingEdgeState.intValue
        set(value) {
            leadingEdgeState.intValue = value
        }

    private val isFocused: Boolean
        get() = focused.value

    /**
     * The constructor parameter sizeSpec is wrapped here into the state property of the same name.
     */
    init {
        this.sizeSpec = mutableState(
            value =
            sizeSpec
        )
    }

    /**
     * Sign of speed times +1 for Ltr or -1 for Rtl. Example: speed -30 in Rtl gives -1 * -1 = 1. A
     * zero speed gives 0.
     */
    private val direction: Float get() =
        ModifierNodeUtils.layoutDirectionOf(this).let { direction ->
            Math.signum(speed.value) * when (direction) {
                LayoutDirection.Ltr -> 1
                LayoutDirection.Rtl -> -1
            }
        }

    private val length: Int get() = lengthState.value

    /**
     * Update the input arguments from the enclosing scope.
     *
     * If any of the numeric arguments changed, the indicator animation will restart.
     */
    fun update(
        maxLength: Int,
        sizeSpec: InputUpdateMode,
        minLength: Int,
        gap: Int,
        config: SlidingIndicatorConfig,
        speed: DpValue
    ) {
        // config and sizeSpec are written to state on every call without restarting; snapshot
        // readers pick up the new values.
        this.config.value = config
        this.sizeSpecValue = sizeSpec
        if (
            this.maxLength != maxLength ||
            this.minLength != minLength ||
            this.gap != gap ||
            this.speed != speed
        ) {
            this.maxLength = maxLength
            this.minLength = minLength
            this.gap = gap
            this.speed = speed
            restartAnimation()
        }
    }

    override fun ContentDrawScope.draw() {
        // The clip window is trailingEdge wide, starting at the offset. Example: progress 30,
        // direction 1, trailingEdge 100 clips x from 30 to 130.
        val overscroll = progress.value * direction
        val offset = overscroll + trailingEdge
        // Any direction other than 1, including 0 from a zero speed, takes the else branches
        // below.
        val clipLeft = if (direction == 1f) {
            progress.value < leadingEdge
        } else {
            progress.value < trailingEdge
        }
        val clipRight = if (direction == 1f) {
            progress.value > leadingEdge + length - trailingEdge
        } else {
            progress.value > length
        }
        // The second copy is shifted by content width plus length, negated when direction is not
        // 1.
        val clipRightRepositionX = if (direction == 1f) {
            (leadingEdge + length).toFloat()
        } else {
            (-leadingEdge - length).toFloat()
        }

        val height = size.height
        val clipOp = ClipMode.Intersect
        val context = drawContext
        val previousSize = context.size
        // Clip to the visible window; when wrapping, draw the content a second
        // time shifted past the first copy.
        context.canvas.save()
        // The finally blocks undo the translate and restore the canvas even if drawContent throws,
        // so later draws are not left shifted or clipped.
        try {
            context.transform.clipRect(overscroll, 0f, offset, height, clipOp)
            if (clipLeft) drawContent()
            if (clipRight) {
                drawContext.transform.translate(clipRightRepositionX, 0f)
                try {
                    drawContent()
                } finally {
                    drawContext.transform.translate(-clipRightRepositionX, -0f)
                }
            }
        } finally {
            context.canvas.restore()
            context.size = previousSize
        }
    }

    /**
     * Minimum width is 0 because the content is clipped rather than squeezed; the heights are
     * asked at unbounded width to match the unbounded measure.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int = 0
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int = measurable.maxIntrinsicWidth(height)
    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int = measurable.minIntrinsicHeight(Int.MAX_VALUE)
    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int = measurable.maxIntrinsicHeight(Int.MAX_VALUE)

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Lifting maxWidth lets the content measure wider than the node so the overflow can be
        // slid into view.
        val placeable = measurable.measure(
            constraints =
            constraints.copy(
                maxWidth = Int.MAX_VALUE
            )
        )
        trailingEdge = constrainedWidth(
            constraints,
            placeable.width
        )
        leadingEdge = placeable.width
        return layout(
            width = trailingEdge,
            height = placeable.height
        ) {
            placeable.w((-progress.value * direction).roundToInt(), 0)
        }
    }

    override fun onAttach() {
        restartAnimation()
    }

    override fun onDetach() {
        animationJob?.cancel()
        animationJob = null
    }

    override fun onFocusEvent(focusState: FocusState) {
        focused.value = focusState.isFocused
    }

    /**
     * The new job joins the cancelled one before starting, so two animations never drive progress
     * at once. When detached, only the cancel happens and onAttach starts it later.
     */
    private fun restartAnimation() {
        val oldAnimation = animationJob
        oldAnimation?.cancel()
        if (isAttached) {
            animationJob = coroutineScope.launch {
                oldAnimation?.join()
                runAnimation()
            }
        }
    }

    private suspend fun runAnimation() {
        // A non-positive maxLength disables the animation entirely.
        if (maxLength <= 0) return

        withContext(Dispatchers.Default) {
            snapshotFlow {
                // No target while the content fits, for example content 150 in a 200 box.
                // WhileFocused mode also gives no target until the node is focused.
                if (leadingEdge <= trailingEdge) {
                    null
                } else {
                    when {
                        sizeSpecValue != InputUpdateMode.WhileFocused || isFocused ->
                            leadingEdge + length
                        else -> null
                    }?.toFloat()
                }
            }.collectLatest { targetValue ->
                if (targetValue == null) return@collectLatest
                // collectLatest cancels the current animateTo as soon as a newer target
                // arrives.
                val animationSpec = SlidingAnimation.create(
                    contentLength = maxLength,
                    targetValue = targetValue,
                    offsetCenter = gap,
                    indicatorLength = minLength,
                    speed = speed,
                    density = ModifierNodeUtils.densityOf(this@SlidingIndicatorNode)
                )
                // Each new target starts from 0, and the finally block puts progress back to 0 on
                // completion or when collectLatest cancels it.
                progress.snapTo(0f)
                try {
                    progress.animateTo(
                        targetValue = targetValue,
                        animationSpec = animationSpec
                    )
                } finally {
                    progress.snapTo(targetValue = 0f)
                }
            }
        }
    }
}
