package unnamed

data class MenuItemTrackingEvent(
    val title: String,
    val section: String?
) : TrackingEvent {
    override val category: String = "menu"
    /**
     * category must stay declared above this line, otherwise it would still be null when read
     * here.
     */
    override val eventName: String = "${this.category}:menu"
    /**
     * Computed once at construction; the whole id is lowercased.
     */
    override val trackingId =
        "$eventName-${removePunctuation(section ?: "")}_${removePunctuation(title)}".lowercase()
    override var customLabel: String? = null
    override var customSubtitle: String? = null
    override var customIcon: String? = null
    override val properties: MutableMap<String, Any> = HashMap()
}
