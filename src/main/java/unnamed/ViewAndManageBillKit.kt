package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * The view-and-manage-bill screen's kit (written from its caller, CheckoutScreens.kt): the blade
 * (one row of the bill with its divider), the label/value blade with an optional action, the
 * two-column blade, the link button and the bill's header.
 */

/** Strings the bill screen names through SharedR. */
object SharedR {
    object string {
        val text_attach_pay_details: Int = R.string.view_and_manage_bill
        val text_amount: Int = CommonStrings.amountFormat
    }
}

/** One row of the bill: [content] over the full width, a divider below. */
@Composable
fun Blade(content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        content()
        ListDivider()
    }
}

/**
 * [label] above [value]; with [ctaText] an action at the end of the row that calls [onCtaClick].
 */
@Composable
fun LabeledValueBlade(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    ctaTextStyle: TextStyle? = null,
    ctaText: String? = null,
    onCtaClick: (() -> Unit)? = null,
) {
    Row(modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(label, style = labelTextStyle())
            Text(value, style = valueTextStyle())
        }
        if (ctaText != null && onCtaClick != null) {
            TextButton(onClick = onCtaClick) { Text(ctaText, style = ctaTextStyle ?: labelTextStyle()) }
        }
    }
}

/** The receiver of a two-column blade's second column. */
class TwoColumnBladeScope(rowScope: RowScope) : RowScope by rowScope

/** [label] in the first column, [content] in the second; the row is tappable when [onClick] is given. */
@Composable
fun TwoColumnBlade(
    label: String,
    content: @Composable TwoColumnBladeScope.() -> Unit,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    Row(
        modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f), style = labelTextStyle())
        TwoColumnBladeScope(this).content()
    }
}

/** [text] with [icon] at its end, calling [onClick] when tapped. */
@Composable
fun LinkButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    Row(
        modifier.fillMaxWidth().clickable(onClick = onClick).padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, modifier = Modifier.weight(1f), style = bodyTextStyle())
        icon()
    }
}

/** The bill's header: [title] (the product's number) over [subTitle] (what the product is). */
@Composable
fun CheckoutHeader(title: String, subTitle: String, productDetails: ProductDetails?) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(title, style = titleTextStyle())
        if (productDetails != null) {
            Text(subTitle, style = captionTextStyle())
        }
    }
}
