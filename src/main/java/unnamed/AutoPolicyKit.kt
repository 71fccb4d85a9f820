package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The icons the auto policy screen names through ImageResources. */
object AutoPolicyDrawables {
    val autoPolicyIcon: Int = R.drawable.ic_automobile_icon
    val dividendIcon: Int = R.drawable.ic_dividend
    val discountsIcon: Int = R.drawable.discounts
    val driversIcon: Int = R.drawable.ic_driver
    val vehiclesIcon: Int = R.drawable.ic_vehicle
}

/** The card brand names the policy payment items name through StringRes. */
object CardBrandStrings {
    val AmericanExpress: Int = R.string.card_brand_american_express
    val Discover: Int = R.string.card_brand_discover
    val Mastercard: Int = R.string.card_brand_master
    val Visa: Int = R.string.card_brand_visa
}

/** A policy payment banner: its [text] in [textColor] on [backgroundColor]. */
data class PaymentDisplayInfo(val text: String, val textColor: Color, val backgroundColor: Color)

/** The closing line of a policy's details: the full policy is in the policy documents. */
@Composable
fun SeeYourFullPolicyItem() {
    Text(
        text = stringResource(R.string.see_your_full_policy),
        style = bodyStyle(colorResource(ColorTokens.textSecondary)),
        modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("see_full_policy"),
    )
}
