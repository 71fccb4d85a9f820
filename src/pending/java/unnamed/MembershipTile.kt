/*
 * Builds a dashboard tile that opens its URL outside the app, passing text and icon into a card
 * model under fixed tile and impression keys.
 */
package unnamed

class MembershipTile(
    url: String,
    title: String,
    subtitle: String?,
    description: String,
    iconRes: Int,
    ctaLabel: String,
) : BaseTile(
    dashboardTileType = "parking homescreen",
    impressionKey = "parking homescreen",
    cardModel = CardModel(
        icon = iconRes,
        title = title,
        description = description,
        ctaLabel = ctaLabel,
        url = url,
        subtitle = subtitle,
        inApp = false,
    ),
    order = 0x34.toDouble(),
) {
    companion object
}
