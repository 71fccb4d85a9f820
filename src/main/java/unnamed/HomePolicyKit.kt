/*
 * Holds the home policy screen's icon resource IDs and a composable that shows the policy's
 * interest type above its status. Each Text is drawn only when its value is non-null. With both
 * values null, the Column is still placed with its padding but holds nothing.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

/** The icons the home policy screen names through DrawableRes. */
object HomePolicyDrawables {
    /**
     * These are plain resource IDs read from R when the object is first used.
     */
    val INSURANCE_LOGO: Int = R.drawable.ic_policy
    val HOME_OUTLINE: Int = R.drawable.home
    val LIABILITY_ICON: Int = R.drawable.ic_liability
    val OTHER_PARTY_ICON: Int = R.drawable.ic_lienholder
    val WIDE_COVERAGE_ICON: Int = R.drawable.ic_coverage
}

/** The home policy's interest (package) type and, when it has one, its status. */
@Composable
fun PolicyEffectiveDateStart(interestTypeName: String?, policyStatus: String?) {
    // The padding is 16dp on the left, right and top and none at the bottom, because the two
    // padding modifiers add up.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 16.dp)) {
        interestTypeName?.let {
            // The "interest_type" tag lets UI tests find this text. Its colour comes from the
            // primary text colour token.
            Text(text = it, modifier = Modifier.testTag("interest_type"), style = titleTextStyle(colorResource(ColorTokens.textPrimary)))
        }
        policyStatus?.let {
            // A status such as HomePolicyMapper's "In renewal" appears in caption style under the
            // type.
            Text(text = it, modifier = Modifier.testTag("policy_status"), style = captionTextStyle())
        }
    }
}
