/*
 * An inline value class over an Int that names modes 0 to 4, with mode 3 kept private.
 */
package unnamed

@JvmInline
value class AuthMode(val value: Int) {
    companion object {
        val First = AuthMode(0)
        val Second = AuthMode(1)
        val Third = AuthMode(2)
        private val Fourth = AuthMode(3)
        val Fifth = AuthMode(4)
    }
}
