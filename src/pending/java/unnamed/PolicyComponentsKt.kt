/*
 * Builds the Compose cards for an insurance policy, a policy's phone number and a membership, each
 * drawn as a white rounded Card. The policy and phone cards share a header made by PolicyTypeIcon,
 * PolicyTitle and PolicyNumberSection. PolicyCard and MembershipCard end with PaymentSection,
 * which picks one amount from the Payment (cardIssue, then cardName, then cardUpdate balance),
 * splits it into dollars and cents, adds AmountDueLabel, then a two-column status box, an optional
 * Pay Now button and a bill button. The composables hold no state of their own: all data comes in
 * as parameters and clicks go back out through the callbacks.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.math.BigDecimal
import kotlin.math.floor

/**
 * Insurance and Membership Card Components
 */

/**
 * Policy title section
 */
@Composable
private fun PolicyTitle(policyItem: PolicyItem) {
    // When policyType or its titleRes is null the title is an empty string, but the Text and its
    // bottom padding are still laid out, so the header keeps the same spacing.
    Text(
        text = policyItem.policyType?.titleRes?.let { stringResource(it) } ?: "",
        style = TextStyles.createBodyStyle(ThemeColor(color = ThemeColors.textTertiary)),
        modifier = Modifier.padding(bottom = 2.dp)
    )
}

/**
 * Policy card component with payment section
 */
@Suppress("AssignedValueIsNeverRead")
@Composable
fun PolicyCard(
    policyItem: PolicyItem,
    payment: Payment?,
    onPayNowClick: () -> Unit,
    onViewAndManageBillClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Both dates are parsed and then formatted in the same fixed America/Los_Angeles zone. A null
    // date becomes an empty string before parsing, so what is shown then depends on how DateParser
    // handles an empty input.
    val formattedIssueDate = DateParser.formatIsoToSlash(
        dateString = DateParser.parseIsoDate(
            isoDate = policyItem.effectiveDate ?: "",
            timeZone = "America/Los_Angeles",
        ),
        timeZone = "America/Los_Angeles",
    )
    val formattedExpiryDate = DateParser.formatIsoToSlash(
        dateString = DateParser.parseIsoDate(
            isoDate = policyItem.expirationDate ?: "",
            timeZone = "America/Los_Angeles"
        ),
        timeZone = "America/Los_Angeles"
    )
    // Card content is a column, so the header Row sits above PaymentSection. The Row's
    // mergeDescendants semantics makes a screen reader treat the icon, title, number and dates as
    // one node.
    Card(
        modifier = modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(Color.White),
        shape = RoundedCornerShape(12.dp),
        content = {
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .semantics(mergeDescendants = true) { },
            ) {
                PolicyTypeIcon(
                    policyType = policyItem.policyType,
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp)
                )
                Column(
                    modifier = Modifier.padding(start = 16.dp)
                ) {
                    PolicyTitle(policyItem)
                    PolicyNumberSection(policyItem)
                    Row(
                        modifier = Modifier.padding(vertical = 2.dp)
                    ) {
                        Text(
                            text = stringResource(StringIds.policyEffectiveLabel),
                            style = TextStyles.createSubtitleStyle(
                                ThemeColor(color = ThemeColors.textSecondary)
                            )
                        )
                        // Shows the date range as "effective - expiry" in one Text; the test tag
                        // lets UI tests find it.
                        Text(
                            text = "$formattedIssueDate - $formattedExpiryDate",
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .testTag("policy_effective_date"),
                            style = TextStyles.createSubtitleStyle(
                                ThemeColor(color = ThemeColors.textSecondary)
                            )
                        )
                    }
                }
            }

            PaymentSection(
                productType = ProductType.INSURANCE,
                payment = payment,
                onPayNowClick = onPayNowClick,
                onViewAndManageBillClick = onViewAndManageBillClick
            )
        }
    )
}

/**
 * Phone number card component
 */
@Suppress("AssignedValueIsNeverRead")
@Composable
fun PhoneNumberCard(
    policyItem: PolicyItem,
    phoneNumber: String?,
    onPhoneNumberClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Same header as PolicyCard, but without the effective dates or a payment section; a phone row
    // follows instead.
    Card(
        modifier = modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(Color.White),
        shape = RoundedCornerShape(12.dp),
        content = {
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .semantics(mergeDescendants = true) { },
            ) {
                PolicyTypeIcon(
                    policyType = policyItem.policyType,
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp)
                )
                Column(
                    modifier = Modifier.padding(start = 16.dp)
                ) {
                    PolicyTitle(policyItem)
                    PolicyNumberSection(policyItem)
                }
            }

            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 48.dp)
            ) {
                // The phone icon is decorative (null contentDescription), so only the label and
                // number are announced.
                Icon(
                    painter = painterResource(DrawableIds.phoneIcon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = ThemeColor(color = ThemeColors.iconPrimary)
                )
                Column(
                    modifier = Modifier.padding(start = 12.dp)
                ) {
                    Text(
                        text = stringResource(StringRes2.phoneNumberLabel),
                        style = TextStyles.createBodyStyle(
                            ThemeColor(color = ThemeColors.iconPrimary),
                        )
                    )
                    // With a null phoneNumber only the label is drawn and there is nothing to tap.
                    if (phoneNumber != null) {
                        // Transparent colors and zero content padding make the button look like
                        // plain text, while minHeight 48.dp keeps a usable touch target.
                        Button(
                            onClick = onPhoneNumberClick,
                            modifier = Modifier.defaultMinSize(minHeight = 48.dp),
                            colors = ButtonDefaults.buttonColors(Color.Transparent),
                            contentPadding = PaddingValues(0.dp),
                            content = {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = phoneNumber,
                                        style = TextStyles.createHeadlineStyle(
                                            ThemeColor(color = ThemeColors.textPrimary)
                                        )
                                    )
                                    // clearAndSetSemantics removes the trailing icon from the
                                    // accessibility tree, so the button is announced by the number
                                    // alone.
                                    Icon(
                                        painter = painterResource(DrawableIds.phoneSmall),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(start = 4.dp)
                                            .clearAndSetSemantics { },
                                        tint = ThemeColor(color = ThemeColors.textPrimary)
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Membership variant of PolicyCard: an optional auto-pay label, a header with the membership icon,
 * name, number and expiration, then the shared PaymentSection with ProductType.MEMBERSHIP.
 */
@Suppress("AssignedValueIsNeverRead")
@Composable
fun MembershipCard(
    membership: MemberInfo,
    payment: Payment?,
    showAutoPayLabel: Boolean,
    onPayNowClick: () -> Unit,
    onViewAndManageBillClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The auto-pay label needs both showAutoPayLabel and an enrolled payment; a null payment or
    // null autoPayDetails counts as not enrolled.
    Card(
        modifier = modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(Color.White),
        shape = RoundedCornerShape(12.dp),
        content = {
            if (showAutoPayLabel && (payment?.autoPayDetails?.isEnrolledInAutoPay == true)) {
                SimpleText(
                    text = stringResource(StringIds.autoPayLabel),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp),
                )
            }

            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .semantics(mergeDescendants = true) { },
            ) {
                Image(
                    painter = painterResource(ImageIds.membershipIcon),
                    contentDescription = null
                )
                Column(
                    modifier = Modifier.padding(start = 16.dp)
                ) {
                    Text(
                        text = membership.membershipName,
                        style = TextStyles.createBodyStyle(ThemeColor(color = ThemeColors.textTertiary)),
                        modifier = Modifier.padding(bottom = 2.dp)
                    )
                    Row(
                        modifier = Modifier.padding(vertical = 2.dp)
                    ) {
                        Text(
                            text = stringResource(StringIds.membershipNumberLabel),
                            style = TextStyles.createSubtitleStyle(
                                ThemeColor(color = ThemeColors.textSecondary),
                            )
                        )
                        // The visible text is the number formatted by StringUtils, while the
                        // spoken description comes from the raw membershipNumber passed through
                        // StringTransforms.spaceCharacters.
                        Text(
                            text = StringUtils.formatMembershipNumber(membership.membershipNumber),
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .semantics {
                                    contentDescription =
                                        StringTransforms.spaceCharacters(string = membership.membershipNumber)
                                }
                                .testTag("membership_number"),
                            style = TextStyles.createCaptionStyle(
                                ThemeColor(color = ThemeColors.textTertiary),
                            )
                        )
                    }
                    Row(modifier = Modifier.padding(vertical = 2.dp)) {
                        Text(
                            text = stringResource(StringIds.expirationLabel),
                            style = TextStyles.createSubtitleStyle(
                                ThemeColor(color = ThemeColors.textSecondary),
                            )
                        )
                        // Unlike the policy dates, the expiration date is formatted straight from
                        // the raw string with no time zone argument.
                        Text(
                            text = DateParser.formatIsoToSlash(dateString = membership.expirationDate),
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .testTag("membership_expiration"),
                            style = TextStyles.createSubtitleStyle(
                                ThemeColor(color = ThemeColors.textSecondary),
                            )
                        )
                    }
                }
            }

            PaymentSection(
                productType = ProductType.MEMBERSHIP,
                payment = payment,
                onPayNowClick = onPayNowClick,
                onViewAndManageBillClick = onViewAndManageBillClick
            )
        }
    )
}

/**
 * Picks the headline under the amount in the same order PaymentSection uses to choose the amount.
 * Example: cardIssue and cardName amounts 0, cardUpdate balance 25.0, not enrolled, isPastDue true
 * gives pastDueLabel in the iconPrimary color. A null payment falls through to noBalanceLabel.
 */
@Composable
fun AmountDueLabel(
    payment: Payment?
) {
    val isAutoPayEnrolled = payment?.autoPayDetails?.isEnrolledInAutoPay == true
    // This is a var because only the past-due and due branches below recolor it; every other
    // branch keeps textPrimary.
    var textColor = ThemeColor(color = ThemeColors.textPrimary)

    val text = when {
        (payment?.cardIssue?.amount ?: 0.0) > 0.0 -> stringResource(StringIds.pastDueAmount)
        (payment?.cardName?.amount ?: 0.0) > 0.0 -> stringResource(StringIds.scheduledAmount)
        // The explicit payment != null check lets Kotlin smart-cast, so the inner branches can
        // read payment.cardUpdate without a safe call on payment.
        payment != null && (payment.cardUpdate?.balanceAmount ?: 0.0) > 0.0 -> {
            when {
                // Auto-pay is tested before isPastDue, so an enrolled account with a past-due
                // balance shows autoPayLabel2 in the primary color.
                isAutoPayEnrolled -> stringResource(StringIds.autoPayLabel2)
                payment.cardUpdate?.isPastDue == true -> {
                    textColor = ThemeColor(color = ThemeColors.iconPrimary)
                    stringResource(StringIds.pastDueLabel)
                }
                else -> {
                    textColor = ThemeColor(color = ThemeColors.iconPrimary)
                    stringResource(StringIds.dueLabel)
                }
            }
        }
        else -> stringResource(StringIds.noBalanceLabel)
    }

    Text(
        text = text,
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .padding(top = 6.dp)
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = TextStyles.createHeadlineStyle(textColor),
    )
}

/**
 * Policy Number Section
 */
@Composable
private fun PolicyNumberSection(policyItem: PolicyItem) {
    Row(
        modifier = Modifier
            .padding(vertical = 2.dp)
    ) {
        Text(
            text = stringResource(StringIds.policyNumberLabel),
            style = TextStyles.createSubtitleStyle(ThemeColor(color = ThemeColors.textSecondary))
        )
        Text(
            text = policyItem.displayNumber,
            modifier = Modifier
                .padding(start = 2.dp)
                .semantics {
                    contentDescription = StringTransforms.spaceCharacters(string = policyItem.policyNumber)
                }
                .testTag("policy_number"),
            style = TextStyles.createCaptionStyle(ThemeColor(color = ThemeColors.textTertiary))
        )
    }
}

/**
 * Payment Section
 */
@Composable
private fun PaymentSection(
    productType: ProductType,
    payment: Payment?,
    onPayNowClick: () -> Unit,
    onViewAndManageBillClick: () -> Unit
) {
    // Each amount defaults to 0.0 when the payment or the nested object is null, so everything
    // below compares plain doubles.
    val pastDueAmount = (payment?.cardIssue?.amount ?: 0.0)
    val scheduledAmount = (payment?.cardName?.amount ?: 0.0)
    val isEnrolledInAutoPay = (payment?.autoPayDetails?.isEnrolledInAutoPay == true)
    val amountDue = (payment?.cardUpdate?.balanceAmount ?: 0.0)
    val hasPaymentDue = amountDue > 0.0

    // Payment amount
    val paymentAmount = when {
        // The first positive amount wins. Example: cardIssue 0.0, cardName 40.5, balance 100.0
        // shows 40.5. If all three are 0.0 the result is 0.0.
        pastDueAmount > 0.0 -> pastDueAmount
        scheduledAmount > 0.0 -> scheduledAmount
        else -> amountDue
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) { }
    ) {
        // When paymentAmount is not positive the dollar/cents row is skipped, but AmountDueLabel
        // still renders, usually as noBalanceLabel.
        if (paymentAmount > 0.0) {
            val amountDueText = stringResource(StringIds.amountDueFormat, paymentAmount)

            // clearAndSetSemantics replaces the split dollar and cents Texts with the single
            // formatted amountDueText, so the amount is read as one value.
            Row(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clearAndSetSemantics {
                        contentDescription = amountDueText
                    }
            ) {
                // Whole dollars come from floor, for example 12.34 gives 12.0, which is passed to
                // the format resource.
                Text(
                    text = stringResource(StringRes2.dollarsFormat, floor(paymentAmount)),
                    modifier = Modifier.padding(start = 20.dp),
                    style = TextStyles.createMediumBodyStyle()
                )
                // Cents are taken in BigDecimal built from the decimal strings, because double
                // subtraction can land just under a whole cent. 12.34 - 12.0 gives 0.34, times 100
                // gives 34. The same steps in doubles give 33.99…, which would truncate to 33.
                // toInt drops any fraction past two places, so 12.345 gives 34.
                Text(
                    text = stringResource(
                        StringRes2.centsFormat,
                        BigDecimal(paymentAmount.toString())
                            .subtract(BigDecimal(floor(paymentAmount).toString()))
                            .multiply(BigDecimal(100.0.toString()))
                            .toInt()
                    ),
                    modifier = Modifier.padding(top = 4.dp),
                    style = TextStyles.createHeadlineStyle()
                )
            }
        }

        // AmountDueLabel sits inside the merged Row, so it is announced together with the amount.
        AmountDueLabel(payment)
    }

    // IntrinsicSize.Max gives the row the height of its taller column, so the 1.dp divider's
    // fillMaxHeight spans the whole box instead of collapsing.
    Row(
        modifier = Modifier
            .padding(16.dp)
            .border(1.dp, ThemeColor(color = ThemeColors.border), RoundedCornerShape(6.dp))
            .height(IntrinsicSize.Max)
    ) {
        Column(
            modifier = Modifier
                .weight(0.5f)
                .padding(8.dp)
                .semantics(mergeDescendants = true) { },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(StringIds.dueLabelShort),
                style = TextStyles.createHintStyle()
            )
            // The left column shows auto-pay or manual status, based only on enrollment.
            Text(
                text = stringResource(
                    if (isEnrolledInAutoPay) StringIds.autoPayStatus
                    else StringIds.manualPayStatus
                ),
                style = TextStyles.createDefaultEmphasisStyle(ThemeColor(color = ThemeColors.textTertiary))
            )
        }

        // This is the vertical divider between the two weighted halves.
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(ThemeColor(color = ThemeColors.border))
        )

        Column(
            modifier = Modifier
                .weight(0.5f)
                .padding(8.dp)
                .semantics(mergeDescendants = true) { },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Status priority: a past-due amount first, then auto-pay enrollment or a scheduled
            // amount, otherwise no balance.
            Text(
                text = stringResource(
                    if (pastDueAmount > 0.0) StringIds.pastDueStatus
                    else if (isEnrolledInAutoPay || scheduledAmount > 0.0) StringIds.paymentStatus
                    else StringIds.noBalanceStatus
                ),
                style = TextStyles.createHintStyle()
            )
            // A date is shown only when the cardUpdate balance is positive. For example, a
            // past-due amount with a zero balance shows no date. The first non-null of
            // cardIssue.date, cardName.date and cardUpdate.dueDate is used.
            val formattedDate = if (hasPaymentDue) {
                DateParser.formatIsoToSlash(
                    payment?.cardIssue?.date ?: payment?.cardName?.date ?: payment?.cardUpdate?.dueDate
                )
            } else null
            // A null or empty formatted date falls back to noDateLabel. The date turns iconPrimary
            // only when cardUpdate.isPastDue is true.
            Text(
                text = (formattedDate ?: "").ifEmpty { stringResource(StringIds.noDateLabel) },
                style = TextStyles.createDefaultEmphasisStyle(
                    ThemeColor(
                        color = if (payment?.cardUpdate?.isPastDue == true) ThemeColors.iconPrimary
                        else ThemeColors.textTertiary
                    )
                )
            )
        }
    }

    // Pay Now Button
    if (payment != null && payment.isAllowPayment) {
        // Only the label changes here; onPayNowClick is passed through unchanged. Only insurance
        // can take the first branch, for example when enrolled in auto-pay with minimumDue 50.0
        // above a balance of 30.0. Otherwise a positive balance gives payNowLabel, and anything
        // else gives payNowDefault.
        val payNowTextRes = if (productType == ProductType.INSURANCE && isEnrolledInAutoPay &&
            (payment.cardUpdate?.minimumDue ?: 0.0) > amountDue
        ) {
            StringIds.payNowDisabled
        } else if (hasPaymentDue) {
            StringIds.payNowLabel
        } else {
            StringIds.payNowDefault
        }
        PrimaryButton(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .testTag("pay_now_cta"),
            text = stringResource(payNowTextRes),
            onClick = onPayNowClick
        )
    }

    // The bill button is drawn in every case, even when payment is null.
    SecondaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 4.dp, bottom = 16.dp)
            .testTag("view_and_manage_bill_cta"),
        text = stringResource(StringRes2.viewAndManageBill),
        onClick = onViewAndManageBillClick
    )
}
