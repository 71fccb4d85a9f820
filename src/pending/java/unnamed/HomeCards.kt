/*
 * Builds the Compose pieces of a home-screen upcoming-bills section: an insurance card, a pay-bill
 * card, and the loading, error and all-set states around them. Each card stacks a header with a
 * trailing badge, an optional icon beside a status message, optional action buttons, a 16dp gap
 * and a divider. The state composables all open with UpcomingBillsHeader, which draws the section
 * title. Clicks never act on their own: the insurance action goes out as a HomeEvent through
 * onEvent, and the pay-bill actions call the lambdas the caller passes in.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import com.vallenix.shell.ui.home.HomeEvent

/**
 * Renders one insurance card. onPhoneNumber is never called here; it travels inside the
 * InsuranceBillingErrorCallEvent, so whoever handles the event decides whether and when to call
 * it.
 */
@Composable
fun InsuranceCardContent(
    card: InsuranceCard,
    onPhoneNumber: (String?) -> Unit,
    onEvent: (HomeEvent) -> Unit,
) {
    // The host is required to be an AppCompatActivity.
    val activity = LocalContext.current as AppCompatActivity
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
    ) {
        // Unlike PayBillCard, this header always shows a status badge, because every InsuranceCard
        // is expected to carry a badge.
        CardHeader(card.title, card.subtitle, null, trailingContent = {
            StatusBadge(card.badge.text)
        })
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The icon is drawn only when iconRes is non-null. The tint is applied only when
            // iconTint is also non-null; otherwise the drawable keeps its own colors.
            card.iconRes?.let { iconRes ->
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 8.dp),
                    colorFilter = card.iconTint?.let {
                        ColorFilter.tint(colorResource(it))
                    },
                )
            }
            // The message color comes from a color resource id stored on the card, so each card
            // chooses its own message color.
            Text(
                text = card.message,
                style = bodyTextStyle(colorResource(card.messageColor)),
            )
        }
        // The call button appears only when ctaLabel is non-null. Without a label, this card has
        // no way to send the billing-error event.
        card.ctaLabel?.let { label ->
            Button(
                onClick = {
                    onEvent(HomeEvent.InsuranceBillingErrorCallEvent(card, onPhoneNumber))
                },
                modifier = Modifier.testTag("insurance_phone_cta"),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.a.g(),
                ),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 12.dp),
            ) {
                // The button content is link-colored text followed by a right-arrow icon, the same
                // layout the manage button in PayBillCard uses.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = label,
                        style = bodyTextStyle(colorResource(R.color.SHLColorLightThemeContentForegroundLink)),
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_right_icon),
                        contentDescription = null,
                    )
                }
            }
        }
        // The gap and the divider mark the end of this card, so the next card in the list starts
        // below a line.
        Spacer(
            modifier = Modifier.height(16.dp),
        )
        CardDivider()
    }
}

/**
 * Shown when no bills are due. The header is given a count of 0, so it shows the "none" title
 * rather than a count.
 */
@Composable
fun AllSetState() {
    Column {
        UpcomingBillsHeader(0)
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The smiling-face icon is tinted with a fixed secondary color, whatever colors
                // the drawable has.
                Image(
                    painter = painterResource(R.drawable.ic_smiling_face),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(colorResource(R.color.SHLColorSecondaryDark)),
                )
                Text(
                    text = stringResource(R.string.all_set_no_bills_due),
                    modifier = Modifier.padding(start = 12.dp),
                    style = messageTextStyle(colorResource(R.color.SHLColorLightThemeContentForegroundLink)),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            CardDivider()
        }
    }
}

/**
 * Renders one bill with up to two actions: onPayBill opens the manage view and may be null, while
 * payBillOnClick triggers payment and is always required.
 */
@Composable
fun PayBillCard(
    card: PayBillCard,
    onPayBill: (() -> Unit)?,
    payBillOnClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
    ) {
        // Only a BillCardWithStatus has a badge. Any other PayBillCard gets EmptyBadge, which
        // fills the header's trailing slot instead of a status.
        CardHeader(card.title, card.subtitle, null, trailingContent = {
            if (card is BillCardWithStatus) {
                StatusBadge(card.badge.text)
            } else {
                EmptyBadge()
            }
        })
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The 4dp spacer sits inside the let block, so it exists only when there is an icon
            // and the message never starts with a gap.
            card.iconRes?.let { iconRes ->
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    colorFilter = card.iconTint?.let {
                        ColorFilter.tint(colorResource(it))
                    },
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            Text(
                text = card.message,
                style = bodyTextStyle(colorResource(card.messageColor)),
            )
        }
        // The amount is passed as the format argument of the currency_format string, so the
        // currency layout is set by the string resource.
        Text(
            text = stringResource(R.string.currency_format, card.amount),
            style = amountTextStyle(),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The manage button needs both a non-null manageLabel and a non-null onPayBill. A
            // label without a callback shows nothing.
            card.manageLabel?.let { label ->
                if (onPayBill != null) {
                    Button(
                        onClick = onPayBill,
                        modifier = Modifier.testTag("view_and_manage_bill_cta"),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.a.g(),
                        ),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 12.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = label,
                                style = bodyTextStyle(colorResource(R.color.SHLColorLightThemeContentForegroundLink)),
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_right_icon),
                                contentDescription = null,
                            )
                        }
                    }
                }
            }
            // The weighted spacer takes all the free width, so the pay button stays at the right
            // edge even when no manage button is shown.
            Spacer(modifier = Modifier.weight(1.0f))
            // The pay button is shown only when payLabel is non-null, and it is at least 96dp wide
            // so a short label still gives a large enough target.
            card.payLabel?.let { label ->
                AppButton(
                    Modifier.defaultMinSize(minWidth = 96.dp).testTag("pay_bill_cta"),
                    label,
                    buttonTextStyle(colorResource(R.color.HeadingColor)),
                    leadingIcon = null,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.PrimaryColor),
                    ),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 10.dp),
                    onClick = payBillOnClick,
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        CardDivider()
    }
}

/**
 * A skeleton shown while bill data loads. The header title uses the disabled color, and with a
 * count of 0 it shows the "none" string.
 */
@Composable
fun LoadingPlaceholder() {
    Column {
        UpcomingBillsHeader(
            0,
            colorResource(R.color.SHLColorLightThemeContentForegroundButtonDisabledBackground),
        )
        Column(
            modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 16.dp).fillMaxWidth(),
        ) {
            CardHeaderPlaceholder(null, style = HeaderStyle.Default)
            // Two 200x16dp rounded bars with a shimmer stand in for the message and amount lines
            // while nothing is loaded.
            Box(
                modifier = Modifier.height(16.dp).width(200.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(shimmerBrush()),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier.height(16.dp).width(200.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(shimmerBrush()),
            )
            Spacer(modifier = Modifier.height(16.dp))
            CardDivider()
        }
    }
}

/**
 * Shown when payment data cannot be loaded: the header with a count of 0, one error message, then
 * a divider.
 */
@Composable
fun PaymentErrorState() {
    Column {
        UpcomingBillsHeader(0)
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 16.dp),
        ) {
            ErrorMessage(stringResource(R.string.unable_to_load_payment_information))
            CardDivider()
        }
    }
}

/**
 * The count picks between two strings. For example, a count of 3 gives your_upcoming_bills
 * formatted with 3, while 0 or any negative value gives your_upcoming_bills_none. The label
 * parameter only colors the heading.
 */
@Composable
fun UpcomingBillsHeader(
    count: Int = 0,
    label: Color = colorResource(R.color.SHLColorLightThemeContentForegroundLink),
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A 16dp neutral band and a full-width divider separate this section from any content
        // above it.
        ColoredSpacer(
            height = 16.dp,
            color = colorResource(R.color.SHLColorNeutralLightest),
        )
        FullWidthDivider()
        val text = if (count > 0) {
            stringResource(R.string.your_upcoming_bills, count)
        } else {
            stringResource(R.string.your_upcoming_bills_none)
        }
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            style = headingTextStyle(label),
        )
        // This divider is inset 16dp on each side, unlike the full-width one above the title.
        CardDivider(Modifier.padding(horizontal = 16.dp))
    }
}
