package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What an announcement shows: title, description and picture, and optionally a call to action
 * that opens the given card.
 */
data class AnnouncementDisplayModel(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val drawableResId: Int,
    @StringRes val ctaLabelResId: Int? = null,
    val cardType: CardItem.Type? = null,
)
