/*
 * Wraps a level as a Measurement value and reports the fixed label "onboard complete" as both
 * title2 and subtitle.
 */
package unnamed

class OnboardCompleteEvent(level: Int, val title: String, val description: String, val extra:Int?): Measurement(level.toDouble()) {

    companion object {}

    override val title2: String
        get() = "onboard complete"

    override val subtitle: String
        get() = "onboard complete"
}
