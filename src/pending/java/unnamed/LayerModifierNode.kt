/*
 * Compose modifier node that draws its content through a yd3 layer created in onAttach and kept in
 * a LayerHolder, with a progress value wrapped by p27.a and changed through updateProgress.
 */
package unnamed

import androidx.compose.ui.Modifier

class LayerModifierNode(
    density: o88,
    enabledCheck: () -> Boolean,
    progress: Float,
    overlayContent: bf2.(yd3) -> Unit
) : Modifier.Node(),
    ye2,
    pa5 {

    var enabledCheck = enabledCheck

    var overlayContent = overlayContent

    private val progress = p27.a(progress)

    fun updateProgress(progress: Float) {
        this.progress.h(progress)
    }

    fun updateDensity(density: o88) {}

    private var layerHolder: LayerHolder? = null

    val layer: yd3?
        get() = layerHolder?.layer

    override fun onAttach() {
        layerHolder = LayerHolder(hx1.j(this).b())
    }

    override fun onDetach() {
        if (layerHolder != null) {
            throw NullPointerException()
        }
    }

    override fun gf1.draw() {
        val layer = layer
        // draw must not run before onAttach, since the layer only exists once the holder is
        // created there.
        require(layer != null) { "Error: layer never initialized" }
        layer.y0 {
            this@draw.C1()
        }

        // A false enabledCheck hands the layer to be3.a after the content has been recorded into
        // it.
        if (!enabledCheck()) {
            be3.a(this, layer)
        }
    }

    inner class LayerHolder(val layer: yd3)
}
