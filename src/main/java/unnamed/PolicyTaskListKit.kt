/*
 * Compose pieces for a policy's task list: two small holders for wallet availability and the
 * loaded bill, a generic grid that lays items out a fixed number to a row, a summary card for one
 * policy and its bill, and a tappable reminder banner. Every composable takes its data and click
 * callbacks from the caller and keeps no state of its own.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** Whether the policy's proof of insurance can be saved to Google Wallet. */
data class CardWalletInfo(val isGoogleWalletAvailable: Boolean)

/** The policy's bill as the task list shows it (null until it has loaded). */
data class PaymentState(val payment: Payment?)

/**
 * [items] laid out [columns] to a row; each gets its cell's modifier, itself and its index. With
 * [equalHeight] the cells of a row take the row's tallest height.
 */
@Composable
fun <T> QuickActionGrid(
    items: List<T>,
    columns: Int,
    modifier: Modifier = Modifier,
    equalHeight: Boolean,
    content: @Composable (Modifier, T, Int) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // chunked throws when columns is zero or negative, and an empty list gives no rows; 5
        // items in 2 columns give the rows [0,1], [2,3] and [4].
        items.chunked(columns).forEachIndexed { row, rowItems ->
            Row(modifier = if (equalHeight) Modifier.fillMaxWidth().height(IntrinsicSize.Min) else Modifier.fillMaxWidth()) {
                // With equalHeight the row is measured at its intrinsic minimum height, and each
                // cell's fillMaxHeight stretches it to that height, so the tallest cell sets the
                // height for the whole row.
                rowItems.forEachIndexed { column, item ->
                    val cell = if (equalHeight) Modifier.weight(1f).fillMaxHeight() else Modifier.weight(1f)
                    // The index counts across rows: with 2 columns, the first item of the third
                    // row is 2 * 2 + 0 = 4.
                    content(cell, item, row * columns + column)
                }
                // A short last row is padded with weighted spacers so its cells stay as wide as
                // those in full rows; 5 items in 2 columns get one spacer.
                repeat(columns - rowItems.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/** The policy's type and number, the amount due when the bill has loaded, and the bill's two actions. */
@Composable
fun PolicySummaryCard(
    policyItem: PolicyItem,
    payment: Payment?,
    onPayBill: () -> Unit,
    onViewAndManageBill: () -> Unit,
) {
    ThemedCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            // A policy with no type shows an empty title line rather than no line.
            Text(
                text = policyItem.policyType?.let { stringResource(it.labelResId) }.orEmpty(),
                style = titleTextStyle(),
            )
            Text(text = policyItem.displayNumber, style = captionTextStyle(), modifier = Modifier.testTag("policy_number"))
            // The amount line appears only when the payment, its due summary and its minimum due
            // are all present. String.format uses the default locale, so in an English locale
            // 1234.5 shows as $1,234.50.
            payment?.paymentDueSummary?.minimumDue?.let { due ->
                Text(
                    text = stringResource(R.string.amount_due_format, "$" + String.format("%,.2f", due)),
                    style = bodyTextStyle(),
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
            // Both buttons take weight 1f, so they split the row's width equally with an 8 dp gap
            // between them.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                AceOutlinedButton(
                    modifier = Modifier.weight(1f).testTag("pay_bill_cta"),
                    text = stringResource(R.string.pay_bill),
                    onClick = onPayBill,
                )
                AceOutlinedButton(
                    modifier = Modifier.weight(1f).testTag("view_and_manage_bill_cta"),
                    text = stringResource(R.string.view_and_manage_bill),
                    onClick = onViewAndManageBill,
                )
            }
        }
    }
}

/** A tappable banner on [background]: an icon, a title and the action's label. */
@Composable
fun ReminderBanner(
    background: Color,
    icon: Painter,
    title: String,
    actionLabel: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // clip comes before background so the fill has rounded corners, and clickable comes before
    // padding so the padding is also part of the tap area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(background)
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the title and action label carry the
        // banner's meaning.
        Image(painter = icon, contentDescription = null, modifier = Modifier.size(32.dp))
        Column(modifier = Modifier.padding(start = 12.dp)) {
            Text(text = title, style = bodyTextStyle(colorResource(R.color.text_primary)))
            Text(text = actionLabel, style = buttonTextStyle(colorResource(R.color.text_primary)))
        }
    }
}
