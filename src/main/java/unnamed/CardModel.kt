/*
 * Holds the display data for one card as read-only properties, and is open so other classes can
 * extend it. Only iconRes, title, description, subtitle, buttonText and dismissible must be
 * passed; every other field has a default.
 */
package unnamed

open class CardModel(
    val iconRes: Int?,
    val title: String,

    description: String,
    val subtitle: String?,
    val buttonText: String?,
    val buttonIconRes: Int? = null,
    val buttonUrl: String? = null,
    val badge: String? = null,
    val dismissible: Boolean,
    val imageUrl: String? = null,
    val highlighted: Boolean = false,
    val label: String? = null,
    val rating: Double? = null,
    val price: Double? = null,
    val count: Int? = null,
    val order: Int? = null,
    val code: String? = null,
    val tag: String? = null
) {
    /**
     * The description parameter is stored in this property once, when the object is built.
     */
    val description: String = description
}
