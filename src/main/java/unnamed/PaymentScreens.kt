/*
 * Builds the Compose UI for payments: an autopay summary, a centered make-payment button and a
 * billing card. AutoPayDetailsContent picks a bank or card-brand icon and shows the account's last
 * four digits. PaymentItem picks at most one status banner from PaymentStatus. It then lists
 * balance, minimum due and due date, and shows MakePaymentButton only when paymentDue is true,
 * passing its onClick through. All text comes from string resources, and missing nullable payment
 * fields fall back to zero, an empty string or the NA string.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import kotlin.Pair
import unnamed.CardBrandStrings as StringRes
import unnamed.DateUtils as DateParser
import unnamed.FlatButton as FilledButton
import unnamed.R.drawable as DrawableRes
import unnamed.showLabeledValue as LabeledValue
import kotlin.Unit

@Composable
fun AutoPayDetailsContent(autoPayDetails: AutoPayDetails) {
    // mergeDescendants with an empty block makes accessibility services read the header, icon and
    // account text as one node.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(ColorTokens.surface))
            .padding(horizontal = 48.dp, vertical = 16.dp)
            .semantics(mergeDescendants = true) { }
    ) {
        Text(
            text = stringResource(StringResIds.YourEnrolledPaymentType),
            style = TextStyles.createBodyStyle(colorResource(ThemeColors.text))
        )
        // Electronic check takes priority over cardType, so ELECTRONIC_CHECK with cardType VISA
        // still shows the bank icon. Otherwise the card brand picks the icon and its description,
        // and any other brand yields a pair of nulls.
        val (icon, iconDescription) =
            if (autoPayDetails.accountType == PaymentMethod.AccountType.ELECTRONIC_CHECK) {
                Pair(DrawableRes.ic_bank_account, stringResource(StringResIds.ElectronicCheck))
            } else {
                when (autoPayDetails.cardType) {
                    CardBrand.AMERICAN_EXPRESS -> Pair(DrawableRes.ic_amex_icon, stringResource(StringRes.AmericanExpress))
                    CardBrand.DISCOVER -> Pair(DrawableRes.ic_discover, stringResource(StringRes.Discover))
                    CardBrand.MASTER -> Pair(DrawableRes.ic_mastercard, stringResource(StringRes.Mastercard))
                    CardBrand.VISA -> Pair(DrawableRes.ic_visa_icon, stringResource(StringRes.Visa))
                    else -> Pair(null, null)
                }
            }

        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When no icon was matched, both the image and its 8dp spacer are skipped, so the
            // account text starts at the row's edge.
            if (icon != null) {
                Image(
                    painterResource(icon),
                    contentDescription = iconDescription,
                    modifier = Modifier.padding(bottom = 1.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // A null accountLastFour becomes an empty string both in this formatted label and in
            // the tagged text below.
            Text(
                text = stringResource(StringResIds.AccountEndingIn, autoPayDetails.accountLastFour ?: ""),
                style = TextStyles.createBodyStyle(colorResource(ThemeColors.text)),
                modifier = Modifier.padding(bottom = 2.dp),
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The testTag lets UI tests find the last-four digits on their own.
            Text(
                text = autoPayDetails.accountLastFour ?: "",
                style = TextStyles.createLabelStyle(colorResource(ThemeColors.text)),
                modifier = Modifier.testTag("account_last_four")
            )
        }
    }
}

/**
 * Centers the button in a full-width row and hands the caller's onClick to FilledButton unchanged.
 */
@Composable
fun MakePaymentButton(onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        FilledButton(
            modifier = Modifier.testTag("make_payment_cta"),
            text = stringResource(StringResIds.MakeThisPayment),
            textStyle = TextStyles.createBodyStyle(colorResource(ThemeColors.text)),
            colors = ButtonDefaults.buttonColors(colorResource(ThemeColors.primary), colorResource(ThemeColors.text)),
            onClick = onClick
        )
    }
}

/**
 * Draws a billing block: a title, an optional status banner chosen by status, the three summary
 * values, and a payment button gated by paymentDue. A divider follows the block.
 */
@Composable
fun PaymentItem(
    payment: Payment,
    status: PaymentStatus?,
    paymentDue: Boolean,
    onClick: () -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TitleBlock(icon = DrawableRes.ic_alert, title = stringResource(StringResIds.NotificationsAndBilling))
        // Each handled status builds a PaymentDisplayInfo from its own prompt and colors. A null
        // status or any other value gives null, so no banner is drawn.
        val paymentDisplayInfo = when (status) {
            PaymentStatus.LastPayment -> {

                // If lastPayment is null, the amount argument falls back to 0, while the date is
                // passed to formatIsoToSlash as it is, possibly null.
                val text = stringResource(
                    StringResIds.LastPaymentPrompt,
                    payment.lastPayment?.amount ?: 0,
                    DateParser.formatIsoToSlash(payment.lastPayment?.paymentDate)
                )
                val textColor = colorResource(ColorTokens.lastPaymentText)
                val backgroundColor = colorResource(ColorTokens.lastPaymentBackground)
                PaymentDisplayInfo(text, textColor, backgroundColor)
            }

            // The in-transit prompt takes only an amount, with no date argument.
            PaymentStatus.PaymentInTransit -> {
                val text =
                    stringResource(StringResIds.PaymentInProgress, payment.paymentInTransit?.amount ?: 0)
                val textColor = colorResource(ColorTokens.statusText)
                val backgroundColor = colorResource(ThemeColors.statusBackground)
                PaymentDisplayInfo(text, textColor, backgroundColor)
            }

            // For example, a scheduled amount of 50 fills NextPaymentPrompt with 50 and the
            // reformatted date. It uses the same colors as the in-transit banner.
            PaymentStatus.ScheduledPayment -> {
                val text = stringResource(
                    StringResIds.NextPaymentPrompt,
                    payment.scheduledPayment?.amount ?: 0,
                    DateParser.formatIsoToSlash(payment.scheduledPayment?.paymentDate)
                )
                val textColor = colorResource(ColorTokens.statusText)
                val backgroundColor = colorResource(ThemeColors.statusBackground)
                PaymentDisplayInfo(text, textColor, backgroundColor)
            }

            else -> null
        }
        // The padding is applied before background, so the 16dp insets stay outside the colored
        // rounded shape and only the inner area is filled.
        if (paymentDisplayInfo != null) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp)
                    .background(
                        paymentDisplayInfo.backgroundColor,
                        RoundedCornerShape(CornerSize(40.dp))
                    ), // Set the background color here
                horizontalArrangement = Arrangement.Start,
            ) {

                // fillMaxWidth inside the 12dp padding lets TextAlign.Center center the text
                // across the whole banner rather than just its own width.
                Text(
                    text = paymentDisplayInfo.text,
                    textAlign = TextAlign.Center,
                    style = TextStyles.createFilledStyle(paymentDisplayInfo.textColor),
                    modifier = Modifier.padding(12.dp).fillMaxWidth(), // use take the whole width
                )
            }
        }
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A missing summary or balance is shown as a 0.0 dollar amount, not as NA. Only the
            // due date falls back to NA.
            LabeledValue(
                stringResource(StringResIds.TotalBalance),
                stringResource(StringResIds.DollarAmount, payment.paymentDueSummary?.balanceAmount ?: 0.0),
                modifier = Modifier.testTag("balance_due")
            )
            LabeledValue(
                stringResource(StringResIds.MinimumAmountDueLabel),
                stringResource(StringResIds.DollarAmount, payment.paymentDueSummary?.minimumDue ?: 0.0),
                modifier = Modifier.testTag("minimum_due")
            )
            // When the summary or its dueDate is null, the NA string is shown. Otherwise the ISO
            // date is reformatted with slashes.
            LabeledValue(
                stringResource(StringResIds.DueDate),
                if (payment.paymentDueSummary?.dueDate == null) {
                    stringResource(StringResIds.NA)
                } else {
                    DateParser.formatIsoToSlash(payment.paymentDueSummary?.dueDate)
                },
                modifier = Modifier.testTag("due_date")
            )
            // When paymentDue is false, the button is left out entirely rather than disabled.
            if (paymentDue) {
                MakePaymentButton(onClick = onClick)
            }
        }
    }
    // The divider sits outside the outer column, so it is drawn after the whole billing block.
    Divider()
}
