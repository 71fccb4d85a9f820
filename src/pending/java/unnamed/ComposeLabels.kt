/*
 * Composable helpers that each fill one DetailedListItem with formatted string resources, text
 * styles and colours for an amount, an optional label or an action. Each helper reads its strings
 * and colours from resources during composition, so it must be called from a composable scope.
 * None of them holds state of its own. Null labels are handled differently per helper: some format
 * an empty string, some drop the slot to null, and one falls back to the placeholder title.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

/**
 * Three-part row with header, value and caption, all in body style; a null label is formatted as
 * an empty string, so the caption slot is always filled.
 */
@Composable
fun renderAmountLabel(amount: Double, label: String?) {
    DetailedListItem(
        headerText = stringResource(CommonStrings.amount_title),
        headerStyle = bodyTextStyle(),
        text = stringResource(CommonStrings.amount_value, amount),
        textStyle = bodyTextStyle(),
        subtitle = stringResource(LabelStrings.label_caption, label ?: ""),
        subtitleStyle = bodyTextStyle()
    )
}

/**
 * Headline-styled amount in the secondary colour with a category caption; headerText is not
 * passed, so DetailedListItem's default for that parameter applies.
 */
@Composable
fun renderPriceLabel(amount: Double, label: String?) {
    DetailedListItem(
        text = stringResource(LabelStrings.amount_caption, amount),
        textStyle = headlineTextStyle(colorResource(LabelColors.text_secondary)),
        subtitle = stringResource(LabelStrings.category_caption, label ?: ""),
        subtitleStyle = bodyTextStyle()
    )
}

/**
 * Header-only row whose click goes straight to the caller's lambda.
 */
@Composable
fun renderIconButton(onClick: () -> Unit) {
    DetailedListItem(
        headerText = stringResource(CommonStrings.action_title),
        headerStyle = bodyTextStyle(colorResource(LabelColors.text_secondary)),
        onClick = onClick
    )
}

@Composable
fun renderAmountWithTitle(amount: Double, label: String?, onClick: () -> Unit) {
    val title = stringResource(LabelStrings.summary_title)
    val titleStyle = bodyTextStyle(colorResource(LabelColors.text_secondary))
    val text = stringResource(LabelStrings.amount_text, amount)
    val textStyle = bodyTextStyle(colorResource(LabelColors.text_secondary))
    // The label format is only resolved for a non-null label, so a null label reaches the fallback
    // below instead of being formatted as empty text.
    val formattedLabel = if (label == null) null else stringResource(CommonStrings.label_value, label)
    // Without a label the placeholder title is shown instead
    val subtitle = formattedLabel ?: stringResource(LabelStrings.placeholder_title)
    DetailedListItem(
        headerText = title,
        headerStyle = titleStyle,
        text = text,
        textStyle = textStyle,
        subtitle = subtitle,
        subtitleStyle = bodyTextStyle(colorResource(LabelColors.text_tertiary)),
        onClick = onClick
    )
}

@Composable
fun renderAmountWithSubtitle(amount: Double, label: String?) {
    val text = stringResource(LabelStrings.amount_caption, amount)
    val textStyle = headlineTextStyle(colorResource(LabelColors.text_secondary))
    // An empty label also drops the overline: label "" gives null, and the row shows only the
    // end-aligned amount.
    val overline = if (!label.isNullOrEmpty()) stringResource(CommonStrings.label_value, label) else null
    DetailedListItem(
        overline = overline,
        overlineStyle = bodyTextStyle(),
        text = text,
        textStyle = textStyle,
        valueAlignment = ValueAlignment.End
    )
}

/**
 * Primary-coloured action row; the modifier is passed through for the caller's layout, and a null
 * label becomes an empty string in the caption.
 */
@Composable
fun renderLabeledAmountButton(modifier: Modifier = Modifier, amount: Double, label: String?, onClick: () -> Unit) {
    DetailedListItem(
        modifier = modifier,
        headerText = stringResource(CommonStrings.action_title),
        headerStyle = headlineTextStyle(colorResource(LabelColors.text_primary)),
        text = stringResource(LabelStrings.button_amount, amount),
        textStyle = headlineTextStyle(colorResource(LabelColors.text_primary)),
        subtitle = stringResource(CommonStrings.label_value, label ?: ""),
        subtitleStyle = bodyTextStyle(),
        onClick = onClick
    )
}

/**
 * The value slot always shows the no-amount text; the given amount appears only in the subtitle.
 */
@Composable
fun renderDoubleLabel(amount: Double) {
    DetailedListItem(
        headerText = stringResource(LabelStrings.placeholder_title),
        headerStyle = bodyTextStyle(),
        text = stringResource(CommonStrings.no_amount),
        textStyle = bodyTextStyle(colorResource(LabelColors.text_secondary)),
        subtitle = stringResource(LabelStrings.amount_text, amount),
        subtitleStyle = bodyTextStyle(),
        valueAlignment = ValueAlignment.End
    )
}

/**
 * Content switches on whether amount is strictly positive: 0.0 or a negative amount shows the
 * placeholder title and no-amount text in body style, while 12.5 shows the signed amount in
 * headline style under an empty title.
 */
@Composable
fun renderSignedAmountRow(label: String?, positive: Boolean?, amount: Double, surroundingColor: Double, onClick: () -> Unit) {
    val hasAmount = amount > 0.0
    // The overline needs a non-empty label; positive false and positive null both select the
    // negative format.
    val overline = if (!label.isNullOrEmpty()) {
        if (positive == true) {
            stringResource(CommonStrings.positive_label, label)
        } else {
            stringResource(LabelStrings.negative_label, label)
        }
    } else {
        null
    }
    // This tests label != null rather than non-empty, so label "" with positive true still picks
    // the accent colour while the overline is null.
    val overlineStyle = if (label != null && positive == true) {
        bodyTextStyle(colorResource(LabelColors.text_accent))
    } else {
        bodyTextStyle(colorResource(LabelColors.text_tertiary))
    }
    // The title is only shown when there is no amount
    val title = if (hasAmount) "" else stringResource(LabelStrings.placeholder_title)
    val titleStyle = bodyTextStyle()
    val text = if (hasAmount) {
        stringResource(LabelStrings.signed_amount, amount)
    } else {
        stringResource(CommonStrings.no_amount)
    }
    val textStyle = if (hasAmount) {
        headlineTextStyle(colorResource(LabelColors.text_secondary))
    } else {
        bodyTextStyle(colorResource(LabelColors.text_secondary))
    }
    // The subtitle is filled only when surroundingColor is above zero: 3.0 is formatted with
    // amount_text, while 0.0 leaves an empty string.
    val subtitle = if (surroundingColor > 0.0) stringResource(LabelStrings.amount_text, surroundingColor) else ""
    DetailedListItem(
        headerText = title,
        headerStyle = titleStyle,
        overline = overline,
        overlineStyle = overlineStyle,
        text = text,
        textStyle = textStyle,
        subtitle = subtitle,
        subtitleStyle = bodyTextStyle(),
        valueAlignment = ValueAlignment.End,
        onClick = onClick
    )
}

/**
 * Header-only row showing the empty title, with no value or click.
 */
@Composable
fun renderEmptyLabel() {
    DetailedListItem(
        headerText = stringResource(LabelStrings.empty_title),
        headerStyle = bodyTextStyle()
    )
}

@Composable
fun renderPlaceholderLabel() {
    DetailedListItem(
        headerText = stringResource(LabelStrings.placeholder_title),
        headerStyle = bodyTextStyle()
    )
}

/**
 * Accent-coloured action row; the icon string goes through the label format, and null becomes an
 * empty string.
 */
@Composable
fun renderLabeledButton(modifier: Modifier = Modifier, amount: Double, icon: String?, onClick: () -> Unit) {
    DetailedListItem(
        modifier = modifier,
        headerText = stringResource(CommonStrings.action_title),
        headerStyle = headlineTextStyle(colorResource(LabelColors.text_accent)),
        text = stringResource(LabelStrings.labeled_amount, amount),
        textStyle = headlineTextStyle(colorResource(LabelColors.text_accent)),
        subtitle = stringResource(CommonStrings.label_value, icon ?: ""),
        subtitleStyle = bodyTextStyle(colorResource(LabelColors.text_accent)),
        onClick = onClick
    )
}
