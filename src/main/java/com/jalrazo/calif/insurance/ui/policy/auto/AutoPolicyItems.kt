/*
 * Two stateless composables draw parts of an auto policy's details from values the caller has
 * already prepared. The header row puts the product logo beside the line-of-business label and the
 * policy's display number. The info column shows the policy number and the premium due date as
 * labeled values. The test tags on the number and date texts are what UI tests find them by.
 */
package com.jalrazo.calif.insurance.ui.policy.auto

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import unnamed.ColorTokens
import unnamed.DateUtils
import unnamed.PolicyItem
import unnamed.StringResIds
import unnamed.StringIds
import unnamed.captionTextStyle
import unnamed.showLabeledValue
import unnamed.titleStyle

/** The head of a policy's details: the product's logo, its line of business and the policy's display number. */
@Composable
internal fun PolicyHeaderItem(policyItem: PolicyItem, productLogo: Painter, lobLabel: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription marks the logo as decorative, so accessibility services skip
        // it and the label beside it carries the meaning.
        Image(painter = productLogo, contentDescription = null, modifier = Modifier.size(48.dp))
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(text = lobLabel, style = titleStyle(colorResource(ColorTokens.textPrimary)))
            Text(
                text = policyItem.displayNumber,
                style = captionTextStyle(),
                modifier = Modifier.testTag("policy_header_number"),
            )
        }
    }
}

/** The policy's number and the date its premium is due ("N/A" while none is known). */
@Composable
internal fun PolicyInfoItem(policyNumber: String, premiumDueDate: String?) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        showLabeledValue(stringResource(StringIds.policyNumberLabel), policyNumber, Modifier.testTag("policy_number"))
        // A null due date shows the localized N/A text. Any other value goes through
        // DateUtils.formatIsoToSlash, so the caller must pass the raw form that method parses, not
        // a date it has already formatted.
        showLabeledValue(
            stringResource(StringResIds.DueDate),
            if (premiumDueDate == null) stringResource(StringResIds.NA) else DateUtils.formatIsoToSlash(premiumDueDate),
            Modifier.testTag("premium_due_date"),
        )
    }
}
