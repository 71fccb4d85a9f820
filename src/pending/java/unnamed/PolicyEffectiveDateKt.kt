/*
 * Shows a policy terms title above one line that gives the formatted updated date and effective
 * date. Both texts sit in a full-width, start-aligned column with 16dp horizontal and top padding,
 * and they share the same medium body style in a high-contrast color.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun PolicyEffectiveDate(updatedDate: String, effectiveDate: String) {
    // mergeDescendants makes accessibility services read the title and the dates as one element.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
            .fillMaxWidth()
            .semantics(mergeDescendants = true) { },
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.policy_terms_title),
            modifier = Modifier
                .weight(1f),
            style = TextStyles.createMediumBodyStyle(
                fontColorLight = colorResource(R.color.text_high_contrast)
            )
        )
        // Both raw date strings pass through DateFormatter.formatDate and fill
        // policy_dates_format, with the updated date first. The test tag lets UI tests find this
        // line.
        Text(
            text = stringResource(
                R.string.policy_dates_format,
                DateFormatter.formatDate(updatedDate),
                DateFormatter.formatDate(effectiveDate)
            ),
            modifier = Modifier
                .testTag("policy_effective_date"),
            style = TextStyles.createMediumBodyStyle(
                fontColorLight = colorResource(R.color.text_high_contrast)
            )
        )
    }
}
