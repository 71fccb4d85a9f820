package unnamed

/**
 * [SingleTextFieldExtendedColorTextLayoutModifierNode] is a [FrameDrivenAnimation] that additionally
 * holds a [TextLayoutState] and applies it in [draw].
 *
 * @param textLayoutState The state holding the information about the text.
 * @param interactionSource The source of interaction events.
 * @param textFieldLayout The layout for the text field.
 * @param enabled Boolean to represent if the text field is enabled.
 * @param textFieldPosition The position of the text field.
 * @param onLabelMeasured A lambda passed on to [FrameDrivenAnimation].
 */
internal class SingleTextFieldExtendedColorTextLayoutModifierNode(
    internal var textLayoutState: TextLayoutState,
    interactionSource: InteractionSource,
    textFieldLayout: TextFieldLayout,
    enabled: Boolean,
    textFieldPosition: TextFieldPosition,
    onLabelMeasured: () -> Unit,
) : FrameDrivenAnimation(
    interactionSource,
    textFieldLayout,
    enabled,
    supportingTextLayoutResult = null,
    textFieldPosition,
    onLabelMeasured
) {

    /**
     * [draw] applies the current [textLayoutState] to the receiver scope.
     */
    override fun NodeDrawScope.draw() {
        // Reads textLayoutState on each draw; assigning the property directly skips the
        // invalidateDraw call made in updateParams.
        drawSingleLineText(textLayoutState)
    }

    /**
     * [updateParams] updates the parameters of the [SingleTextFieldExtendedColorTextLayoutModifierNode]
     * instance. If the [newTextLayoutState] is different from the current one, it updates the text
     * layout state and calls [invalidateDraw]. The remaining parameters are passed to [initialize].
     *
     * @param newTextLayoutState The new text layout state.
     * @param newInteractionSource The new interaction source.
     * @param newTextFieldLayout The new text field layout.
     * @param newEnabled The new enabled state.
     * @param newTextFieldPosition The new text field position.
     * @param onLabelMeasured A lambda passed on to [initialize].
     */
    fun updateParams(
        newTextLayoutState: TextLayoutState,
        newInteractionSource: InteractionSource,
        newTextFieldLayout: TextFieldLayout,
        newEnabled: Boolean,
        newTextFieldPosition: TextFieldPosition,
        onLabelMeasured: () -> Unit,
    ) {
        // Compared with equals, so an equal new state causes no redraw.
        if (textLayoutState != newTextLayoutState) {
            // Assigned before invalidateDraw so that the next draw sees the new state.
            textLayoutState = newTextLayoutState
            invalidateDraw()
        }
        // Runs on every call, whether or not the text changed; supportingTextLayoutResult is
        // always null, as in the constructor.
        super.initialize(
            newInteractionSource,
            newTextFieldLayout,
            newEnabled,
            supportingTextLayoutResult = null,
            newTextFieldPosition,
            onLabelMeasured
        )
    }
}
