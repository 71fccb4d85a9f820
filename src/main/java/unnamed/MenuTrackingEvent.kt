package unnamed

/**
 * Only the button is lowercased. For example, channel "home", page "main" and button "Save" give
 * "home:main" and "home:main:menu:save".
 */
data class MenuTrackingEvent(
    private val channel: String, private val page: String, val button: String, private val subChannel: String? = null
) : TrackingEvent {
    val referrer: String? = null

    val origin: String? = null

    override fun getExtras(): Map<String, Any?>? = null

    /**
     * The page ID, built from the channel and page.
     *
     */
    val pageId: String = "$channel:$page"

    /**
     * The menu ID, built from the channel, page and lowercased button.
     *
     */
    val menuId: String = "$channel:$page:menu:${button.lowercase()}"

    // What the analytics tracker reads: the menu id is the event's call to action.
    override fun getChannel(): String = channel
    override fun getPage(): String = page
    override fun getSubChannel(): String? = subChannel
    override fun getCta(): String = menuId
}
