package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/** Theme colours by resource id, as the discount offer card reads them (`ThemeColors.resolve`). */
object ColorResolver {
    @Composable
    fun resolve(colorRes: Int): Color = colorResource(colorRes)
}

/** A card's rounded [color] fill inside a 1dp [borderColor] outline. */
fun Modifier.cardBackground(color: Color, borderColor: Color): Modifier =
    background(color, RoundedCornerShape(8.dp)).border(1.dp, borderColor, RoundedCornerShape(8.dp))

/** The discount offer card's badge texts. */
object DiscountCardStrings {
    val highlightBadgeText: Int = R.string.discount_highlight_badge
    val iconBadgeText: Int = R.string.discount_icon_badge
}
