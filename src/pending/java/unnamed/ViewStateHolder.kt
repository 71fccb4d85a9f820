/*
 * Keeps a ViewState.Builder in step with the enabled, visible and selection setters, and builds a
 * fresh ViewState from it on each getState call.
 */
package unnamed

class ViewStateHolder {
    private val stateHolder = ViewState.Builder()

    private var enabled = false
    private var visible = false
    private var selection: SelectedItem? = null

    /**
     * Сборка текущего состояния
     *
     * @return [ViewState]
     */
    fun getState(): ViewState = stateHolder.build()

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        stateHolder.setEnabled(enabled)
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        stateHolder.setVisible(visible)
    }

    /**
     * The parameter is non-null, so the selection cannot be cleared back to null through this
     * holder.
     */
    fun setSelection(selectedItem: SelectedItem) {
        selection = selectedItem
        stateHolder.setSelection(selectedItem)
    }
}
