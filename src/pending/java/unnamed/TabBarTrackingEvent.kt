package unnamed

class TabBarTrackingEvent(val cta: String) : TrackingEvent {
    override var category: String? = null
    override var label: String? = null
    override var action: String? = null
    /**
     * Fixed at construction, e.g. cta "home" gives "tabbar:home".
     */
    override val trackingName = "tabbar:$cta"
    override var destination: String? = null
    override var position: String? = null
    override var extras: Map<*, *>? = null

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
}
