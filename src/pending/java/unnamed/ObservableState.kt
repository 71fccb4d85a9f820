package unnamed

import androidx.compose.runtime.mutableStateOf

/**
 * A [tu9] that forwards every call to a delegate held in snapshot state, so the delegate can be replaced
 */
class ObservableState(
    measurable: tu9 = a(0, 0, 0, 0)
) : tu9 {
    /**
     * Holding the delegate in snapshot state lets readers track it, so replacing the delegate
     * invalidates them.
     */
    private val state = mutableStateOf(measurable)
    var delegate: tu9
        get() = state.value
        set(value) {
            state.value = value
        }

    /**
     * Each call reads the current delegate and never caches its result.
     */
    override fun a(density: iy1): Int = delegate.a(density)

    override fun b(density: iy1, layoutDirection: t94): Int =
        delegate.b(density, layoutDirection)

    override fun c(density: iy1): Int = delegate.c(density)

    override fun d(density: iy1, layoutDirection: t94): Int =
        delegate.d(density, layoutDirection)
}
