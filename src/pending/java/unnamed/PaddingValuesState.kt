/*
 * Exposes edge insets, held in an observable state holder, as padding values. Each call reads the
 * current insets, so updates from setInsets show up on the next call. Density and layout direction
 * are ignored: left and right come straight from the insets.
 */
package unnamed

/**
 * Insets kept in observable state; [name] is only used for hashing and display.
 */
class PaddingValuesState(initialInsets: EdgeInsets, private val name: String) : InsetsSource {
    private val insetsState = stateOf(initialInsets)

    override fun calculateTopPadding(density: ScreenDensity): Int = insets.top()

    override fun calculateRightPadding(density: ScreenDensity, layoutDirection: LayoutDirectionMode): Int = insets.right()

    override fun calculateBottomPadding(density: ScreenDensity): Int = insets.bottom()

    override fun calculateLeftPadding(density: ScreenDensity, layoutDirection: LayoutDirectionMode): Int = insets.left()

    val insets: EdgeInsets
        get() = insetsState.value

    fun setInsets(insets: EdgeInsets) {
        insetsState.value = insets
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> {
                true
            }
            other !is PaddingValuesState -> {
                false
            }
            else -> {
                // Equality ignores name and compares only the current insets, so its result can
                // change after setInsets.
                insets == other.insets
            }
        }
    }

    override fun hashCode(): Int {
        // Unlike equals, the hash uses only name.
        return name.hashCode()
    }

    override fun toString(): String {
        return "$name(left=${insets.left()}, top=${insets.top()}, right=${insets.right()}, bottom=${insets.bottom()})"
    }
}
