package unnamed

data class MenuItemTrackingEvent(
    private val title: String,
    val section: String?
) : TrackingEvent {
    val category: String = "menu"
    /**
     * category must stay declared above this line, otherwise it would still be null when read
     * here.
     */
    val eventName: String = "${this.category}:menu"
    /**
     * Computed once at construction; the whole id is lowercased.
     */
    val trackingId =
        "$eventName-${(section ?: "").removePunctuation()}_${title.removePunctuation()}".lowercase()
    var customLabel: String? = null
    var customSubtitle: String? = null
    var customIcon: String? = null
    val properties: MutableMap<String, Any> = HashMap()

    // What the analytics tracker reads: the menu's channel and the item's id as the call to action.
    override fun getChannel(): String = category
    override fun getCta(): String = trackingId
}
