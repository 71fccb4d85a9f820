/*
 * Wraps an integer level as a Measurement value converted to Double, with title2 and subtitle both
 * returning one fixed string.
 */
package unnamed

class OnboardPendingRegistration(
    level: Int,
    val title: String,
    val description: String
) : Measurement(level.toDouble()) {
    private val analyticsName = "onboard pending reg"
    override val title2: String
        get() = analyticsName
    private val screenName = "onboard pending reg"
    override val subtitle: String
        get() = screenName

    companion object {
        const val VERSION = 0
    }
}
