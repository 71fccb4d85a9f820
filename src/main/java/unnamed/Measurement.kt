/*
 * Base home card with titles and a mutable level; weight is stored as the initial value times 100,
 * so 0.5 becomes 50.0.
 */
package unnamed

abstract class Measurement(
    initialWeight: Double,
) : HomeCard {
    open val isEnabled
        get() = enabled

    abstract val title2: String
    abstract val subtitle: String

    private val enabled = true
    var level = 0
    var weight = initialWeight * 100

    companion object {
        const val LIMIT = 8
    }
}
