package unnamed

import androidx.compose.runtime.Composable

/**
 * Threshold distance of 22 dp used by the sheet.
 */
internal val swipeThreshold = 22.dp

/**
 * Create and remember a [SheetState].
 *
 * @param skipPartiallyExpanded Whether the partially expanded state should be skipped.
 * @param confirmValueChange Optional callback invoked to confirm or veto a pending state change.
 * @param initialValue The initial value of the state.
 * @param skipHiddenState Whether the hidden state should be skipped.
 *
 * @return A remembered [SheetState] instance
 */
@Composable
internal fun rememberSheetState(
    skipPartiallyExpanded: Boolean = false,
    confirmValueChange: (SheetValue) -> Boolean = AlwaysTrueFunction,
    initialValue: SheetValue = SheetValue.Hidden,
    skipHiddenState: Boolean = false,
): SheetState {
    // This one density is used by both the saver and the new SheetState, so restored and fresh
    // states match.
    val density = LocalDensity.current
    // skipPartiallyExpanded and confirmValueChange are keys, so a change to either discards the
    // saved state. A lambda that is new on every composition would recreate the state each time.
    // initialValue and skipHiddenState are not keys, so later changes to them are ignored.
    return rememberSaveable(
        skipPartiallyExpanded,
        confirmValueChange,
        saver = SheetState.e.a(
            skipPartiallyExpanded,
            confirmValueChange,
            density
        )
    ) {
        // Runs only when nothing is restored or a key has changed.
        SheetState(
            skipPartiallyExpanded,
            density,
            initialValue,
            confirmValueChange,
            skipHiddenState,
        )
    }
}

/**
 * Create a new [ScrollConnection] that forwards scroll and fling deltas to the sheet.
 *
 * @param sheetState The state of the bottom sheet.
 * @param orientation The orientation of the sheet.
 * @param onValueChange Callback invoked with the fling velocity along the sheet's axis.
 * @return The created [ScrollConnection] instance.
 */
internal fun createFlingBehavior(
    sheetState: SheetState,
    orientation: Orientation2,
    onValueChange: (Float) -> Unit,
): ScrollConnection = object : ScrollConnection {

    /**
     * Dispatches negative deltas from [NestedScrollSource.UserInput] to the sheet before the child scrolls.
     *
     * @param available The available offset to be consumed.
     * @param source The source of the scroll event.
     * @return The consumed offset.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only the component along the sheet's orientation is considered; the other axis is
        // ignored.
        val y = available.axisOf()
        // Only negative user-input deltas reach the sheet before the child. Other deltas go to the
        // child first and Zero is returned. E.g. vertical, available (3, -10): -10 goes to the
        // sheet and the result has x = 0.
        return if (y < 0f && source == NestedScrollSource.UserInput) sheetState.e().n(y).offsetOf()
        else Offset.Zero
    }

    /**
     * Dispatches the remaining delta from [NestedScrollSource.UserInput] to the sheet after the child scrolled.
     *
     * @param consumed The consumed offset.
     * @param available The available offset to be consumed.
     * @param source The source of the post-scroll event.
     * @return The consumed offset.
     */
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset = when {
        // Leftover user-input delta of either sign goes to the sheet after the child; other
        // sources consume nothing.
        source == NestedScrollSource.UserInput -> sheetState.e().n(available.axisOf()).offsetOf()
        else -> Offset.Zero
    }

    /**
     * Intercepts the pre-fling event and calls [onValueChange] if necessary.
     *
     * @param available The velocity available for the fling.
     * @return The velocity consumed.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        val y = available.velocityOf()
        // The sheet takes the fling first only for negative velocity while sheetState.o() exceeds
        // sheetState.e().o().d().
        return if (y < 0 && sheetState.o() > sheetState.e().o().d()) {
            onValueChange(y)
            // Returning all of available consumes the whole velocity, so the child gets none.
            available
        } else Velocity.Zero
    }

    /**
     * Intercepts the post-fling event and calls [onValueChange].
     *
     * @param consumed The velocity consumed for the fling.
     * @param available The available velocity to be consumed.
     * @return The velocity consumed.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // Called even when the remaining velocity is zero; all of it is then reported as consumed.
        onValueChange(available.velocityOf())
        return available
    }

    /**
     * Extension function to get the axis value of the offset, based on the orientation of the sheet.
     *
     * @return The axis value of the offset.
     */
    fun Offset.axisOf(): Float = if (orientation == Orientation2.Horizontal) x else y

    /**
     * Extension function to get the offset of the axis value, based on the orientation of the sheet.
     *
     * @return The offset of the axis value.
     */
    fun Float.offsetOf(): Offset =
        Offset(if (orientation == Orientation2.Horizontal) this else 0f,
               if (orientation == Orientation2.Vertical) this else 0f)

    /**
     * Extension function to get the axis value of the velocity, based on the orientation of the sheet.
     *
     * @return The axis value of the velocity.
     */
    fun Velocity.velocityOf(): Float = if (orientation == Orientation2.Horizontal) x else y
}
