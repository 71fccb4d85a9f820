/*
 * Wraps an Int input kind, where 1 is touch and 2 is keyboard; toString names any other value
 * "Error".
 */
package unnamed

@JvmInline
value class InputSource(val value: Int) {

    override fun toString(): String = when (this) {
        TOUCH -> "Touch"
        KEYBOARD -> "Keyboard"
        else -> "Error"
    }

    companion object {
        val TOUCH: InputSource = InputSource(1)
        val KEYBOARD: InputSource = InputSource(2)
    }
}
