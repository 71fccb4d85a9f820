/*
 * Builds a tile fixed to name and type "add a member" and width 74.0, with ctaLabel stored as the
 * card's subtitle.
 */
package unnamed

class AddMemberItem(
    title: String,
    description: String,
    iconRes: Int,
    ctaLabel: String,
    buttonText: String?,
    dismissible: Boolean
) : BaseTile(
    name = "add a member",
    type = "add a member",
    model = CardModel(
        iconRes = iconRes,
        title = title,
        description = description,
        subtitle = ctaLabel,
        buttonText = buttonText,
        dismissible = dismissible
    ),
    cellWidth = 74.0
) {
    companion object
}
