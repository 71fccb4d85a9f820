/*
 * Draws one policy list entry as a clickable card with an icon, the policy type label, the policy
 * number and a chevron. PolicyCta builds the card with explicit background and border colors.
 * ThemedPolicyCta uses ThemedCard and takes a caller modifier instead. Both carry the Button role
 * and the "policy_cta" test tag, and both delegate the inner layout to PolicyItemContent.
 * PolicyIcon then picks between a type icon on a tinted circle and a placeholder.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import unnamed.ColorTokens as AppColors
import unnamed.StringIds as AppStrings

/**
 * The index is zero-based and totalCount is the list size. Both only feed the chevron's position
 * description.
 */
@Composable
private fun PolicyItemContent(policyItem: PolicyItem, index: Int, totalCount: Int) {
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        PolicyIcon(policyItem.policyType)
        Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
            // If policyType or its labelResId is null, the title is an empty string rather than a
            // missing Text.
            Text(text = policyItem.policyType?.labelResId?.let { stringResource(it) } ?: "", style = titleTextStyle(colorResource(AppColors.textPrimary)))
            Row(verticalAlignment = Alignment.Bottom) {
                Text(text = stringResource(AppStrings.policyNumberLabel), modifier = Modifier.padding(end = 2.dp), style = labelTextStyle(colorResource(AppColors.textSecondary)))
                // Screen readers hear the converted policyNumberDescription in place of the raw
                // number text. The "policy_number" tag lets tests find this field.
                Text(text = policyItem.policyNumber, modifier = Modifier.semantics { contentDescription = policyItem.policyNumberDescription.toContentDescription() }.testTag("policy_number"), style = valueTextStyle(colorResource(AppColors.accent)))
            }
        }
        // Describes the item's position in the list, e.g. for screen readers
        Image(painter = painterResource(AppDrawables.chevron), contentDescription = stringResource(AppStrings.policyPosition, index + 1, totalCount))
    }
}

@Composable
fun PolicyCta(policyItem: PolicyItem, index: Int, totalCount: Int, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().semantics { role = Role.Button }.clickable { onClick() }.testTag("policy_cta"),
        colors = CardDefaults.cardColors(containerColor = colorResource(AppColors.cardBackground)),
        border = BorderStroke(1.dp, colorResource(AppColors.textPrimary).copy(alpha = 0.2f))
    ) {
        PolicyItemContent(policyItem, index, totalCount)
    }
}

@Composable
fun ThemedPolicyCta(modifier: Modifier = Modifier, policyItem: PolicyItem, index: Int, totalCount: Int, onClick: () -> Unit) {
    // The caller's modifier comes first in the chain, ahead of the width, role, click and tag
    // modifiers added here.
    ThemedCard(modifier = modifier.fillMaxWidth().semantics { role = Role.Button }.clickable { onClick() }.testTag("policy_cta")) {
        PolicyItemContent(policyItem, index, totalCount)
    }
}

@Composable
private fun PolicyIcon(policyType: PolicyType?, modifier: Modifier = Modifier) {
    // Without a policy type a tinted placeholder icon is shown instead
    policyType?.let { type ->
        Box(modifier = modifier) {
            // Box stacks its children, so this 40dp circle of accent color at 20% alpha is drawn
            // behind the 22dp icon centered on it.
            Box(modifier = Modifier.size(40.dp).background(colorResource(AppColors.accent).copy(alpha = 0.2f), CircleShape))
            Image(painter = painterResource(type.icon()), contentDescription = null, modifier = Modifier.size(22.dp).align(Alignment.Center))
        }
    } ?: Image(painter = painterResource(AppDrawables.policyPlaceholder), contentDescription = null, modifier = modifier, colorFilter = ColorFilter.tint(colorResource(AppColors.accent)))
}
