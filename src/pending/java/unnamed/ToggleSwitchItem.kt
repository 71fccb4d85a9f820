package unnamed

class ToggleSwitchItem(
    private var enabled: Boolean,
    textStyle: ae5,
    textLayout: TextFieldLayout,
    singleLine: Boolean,
    position: TextFieldPosition,
    private var onChange: (Boolean) -> Unit
) : FrameDrivenAnimation(
    textStyle,
    textLayout,
    singleLine,
    null,
    position,
    ToggleCallback(onChange, enabled)
) {

    // A stable action that toggles the current state.
    val toggleAction: () -> Unit = {
        onChange(!enabled)
    }

    /**
     * The toggle state is rebuilt from the current enabled field on every call.
     */
    override fun applyState(state: z28) {
        val progress = ToggleState.fromBoolean(enabled)
        setToggleState(state, progress)
    }

    // Call this method when the configuration of the item changes.
    fun updateConfig(
        enabled: Boolean,
        textStyle: ae5,
        textLayout: TextFieldLayout,
        singleLine: Boolean,
        position: TextFieldPosition,
        onChange: (Boolean) -> Unit
    ) {
        // Invalidate only on an actual change, so repeated calls with the same value cause no
        // invalidation.
        if (this.enabled != enabled) {
            this.enabled = enabled
            invalidateState(this)
        }
        // Update the onChange callback.
        this.onChange = onChange
        // Call the base class’s initialize with our stable toggleAction.
        super.initialize(textStyle, textLayout, singleLine, null, position, toggleAction)
    }
}
