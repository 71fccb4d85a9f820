/*
 * Draws product card headers from optional ProductDetails, showing a title and policy data, with
 * defaults when details are missing. HeaderWithSubtitle stacks a colored bar, dividers and an
 * eyebrow label inside ContentColumn. HeaderRow puts an icon tile beside the title, a
 * category-dependent label and the number, and merges them into one accessibility node.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import unnamed.Product.ProductType

/**
 * Every section built with it starts with a Divider above the content, inside a 16dp horizontal
 * inset.
 */
@Composable
fun ContentColumn(content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Divider()
        content()
    }
}

/**
 * Shows a title and subtitle under a 16dp NTA1 colored bar, a section divider and a 24dp gap.
 */
@Composable
internal fun HeaderWithSubtitle(headerTitle: String, headerSubTitle: String, productDetails: ProductDetails?) {
    HeaderDividerTitle(
        height = 16.dp,
        backgroundColor = colorResource(ColorIds.NTA1),
    )

    SectionDivider()
    Spacer(modifier = Modifier.height(24.dp))

    ContentColumn {
        // The label carries the policy_number test tag; eyebrow is null, so only headline and
        // subhead text are given.
        EyebrowLabel(
            headline = headerTitle,
            subHead = headerSubTitle,
            eyebrow = null,
            labelModifier = Modifier.testTag("policy_number"),
            headlineStyle = TextStyles.bodyLargeMedium(onbackground = colorResource(ColorIds.NTA8)),
            bottomContent = {
                productDetails?.policyInfo?.let {
                    // Shows the policy body for the policy type when productDetails and its
                    // policyInfo are both present; otherwise the run branch draws a 12dp spacer
                    // instead.
                    PolicyItems.PolicyBody(it.policyType, modifier = Modifier.padding(end = 12.dp))
                } ?: run {
                    VerticalSpacer12(modifier = Modifier.padding(end = 12.dp))
                }
            },
            headlineModifier = PaddingValues(0.dp)
        )
    }

}


@Composable
internal fun HeaderRow(
    modifier: Modifier = Modifier,
    headerTitle: String,
    productDetails: ProductDetails?
) {
    // An empty semantics block with mergeDescendants makes the icon, title, label and number one
    // accessibility node, read together by screen readers.
    Column(
        modifier = modifier
            .semantics(mergeDescendants = true) {}
    ) {
        Divider()
        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 40dp rounded icon tile is filled with PR5 only when policy info exists and is
            // transparent otherwise; the icon falls back to DEFAULT_POLICY_ICON when details,
            // policy info or policy type is null or icon() returns null.
            Row(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        color = if (productDetails?.policyInfo != null) colorResource(ColorIds.PR5) else Color.Transparent
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(
                        id = productDetails?.policyInfo?.policyType?.icon()
                            ?: DrawableIds.DEFAULT_POLICY_ICON
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(3.dp)
                )
            }

            Column {
                Text(
                    text = headerTitle,
                    style = TextStyles.bodyLargeMedium(onbackground = colorResource(ColorIds.HEADER_TEXT))
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label reads POLICY_NUMBER only for the INSURANCE category; any other
                    // category, or null details, gets MLOAN_NUMBER, uppercased.
                    Text(
                        text = localizedString(
                            if (productDetails?.productCategory == ProductType.INSURANCE)
                                StringIds.POLICY_NUMBER
                            else StringIds.MLOAN_NUMBER
                        ).uppercase(),
                        style = TextStyles.xSmallSemiBold(onbackground = colorResource(ColorIds.A4))
                    )

                    // The text prefers policyInfo.displayNumber, then policyNumber passed through
                    // censorLast4Digits, then an empty string; the spoken description comes from
                    // policyNumber instead, so it can differ from the shown text.
                    Text(
                        modifier = Modifier
                            .semantics {
                                setSemanticsDescription(
                                    productDetails = productDetails
                                )
                            },
                        text = productDetails?.policyInfo?.displayNumber
                            ?: productDetails?.policyNumber?.let { NumberMasking.censorLast4Digits(it) } ?: "",
                        style = TextStyles.bodyMedium(onbackground = colorResource(ColorIds.HEADER_TEXT))
                    )
                }
            }
        }
        // This closing divider, offset 16dp below the row, mirrors the one that opens the column.
        Divider(modifier = Modifier.padding(top = 16.dp))
    }
}

/**
 * A null details object or policyNumber becomes an empty string before asSpells builds the
 * description.
 */
private fun SemanticsPropertyReceiver.setSemanticsDescription(productDetails: ProductDetails?) {
    contentDescription = productDetails?.policyNumber.orEmpty().asSpells()
}
