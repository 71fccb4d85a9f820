package unnamed

class TabBarTrackingEvent(private val cta: String) : TrackingEvent {
    var category: String? = null
    var label: String? = null
    var action: String? = null
    /**
     * Fixed at construction, e.g. cta "home" gives "tabbar:home".
     */
    val trackingName = "tabbar:$cta"
    var destination: String? = null
    var position: String? = null
    private var extras: Map<*, *>? = null

    /**
     * Only cta counts; the mutable tracking fields never affect equality or hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is TabBarTrackingEvent) {
            return false
        }

        if (cta != other.cta) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return cta.hashCode()
    }

    override fun toString(): String {
        return "TabBarTrackingEvent(cta=$cta)"
    }

    // What the analytics tracker reads: the tab bar's name for the tapped tab as the call to action.
    override fun getCta(): String = trackingName
}
