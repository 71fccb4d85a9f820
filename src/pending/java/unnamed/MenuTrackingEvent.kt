package unnamed

/**
 * Only the button is lowercased. For example, channel "home", page "main" and button "Save" give
 * "home:main" and "home:main:menu:save".
 */
data class MenuTrackingEvent(
    override val channel: String, val page: String, val button: String, override val subChannel: String? = null
) : TrackingEvent {
    override val referrer: String? = null

    override val origin: String? = null

    override val extras: Map<*, *>? = null

    /**
     * The page ID, built from the channel and page.
     *
     */
    override val pageId: String = "$channel:$page"

    /**
     * The menu ID, built from the channel, page and lowercased button.
     *
     */
    override val menuId: String = "$channel:$page:menu:${button.lowercase()}"
}
