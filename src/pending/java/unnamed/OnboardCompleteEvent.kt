package unnamed

class OnboardCompleteEvent(level: Int, val title: String, val description: String, val extra:Int?): Measurement(level) {

    companion object

    /**
     * Returns a fixed label; the constructor title is not used.
     */
    override fun getTitle2(): String {
        return "onboard complete"
    }

    override fun getSubtitle(): String {
        return "onboard complete"
    }
}
