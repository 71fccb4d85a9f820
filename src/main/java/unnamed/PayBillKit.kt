package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import java.util.Date

/**
 * The pay-bill form's kit (written from its caller, the pay-bill screen PaymentCheckoutKt):
 * a form text field, a radio row, a label/value row, a notice, the payment method dropdown, the
 * payment date picker, the pay bar and the loading overlay.
 */

/** Colours the pay-bill form names through CheckoutColors. */
object CheckoutColors {
    val summaryText: Int = ColorTokens.textPrimary
    val errorText: Int = ColorTokens.alertColor
    val primaryText: Int = ColorTokens.primaryText
}

/**
 * A form field over [state]: its text, and below it the field's error once the field was left or
 * the form submitted, else [hint]. Input longer than [maxLength] is not taken.
 */
@Composable
fun AppTextField(
    label: String,
    state: PaymentMethodField,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    hint: String? = null,
    maxLength: Int = Int.MAX_VALUE,
    onFocusChanged: (FocusState) -> Unit = {},
    readonly: Boolean = false,
    textStyle: TextStyle? = null,
    isError: Boolean? = null,
) {
    val showError = isError ?: (state.isTouched && !state.isValid)
    val supporting = if (showError) state.errorMessage else hint
    OutlinedTextField(
        value = state.value?.toString().orEmpty(),
        onValueChange = { if (it.length <= maxLength) onValueChange(it) },
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).onFocusChangedOnceFocused(onFocusChanged),
        label = { Text(label) },
        enabled = state.isEnabled,
        readOnly = readonly,
        isError = showError,
        singleLine = true,
        textStyle = textStyle ?: TextStyle.Default,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        supportingText = supporting?.takeIf { it.isNotEmpty() }?.let { text -> { Text(text) } },
    )
}

/** A row with a radio button, selected when [selected], that calls [onClick] when tapped. */
@Composable
fun RadioOption(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null)
        content()
    }
}

/** [label] at the start and [value] at the end of one row. */
@Composable
fun LabelValueRow(label: String, value: String, labelStyle: TextStyle, valueStyle: TextStyle) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(label, modifier = Modifier.weight(1f), style = labelStyle)
        Text(value, style = valueStyle)
    }
}

/** An information notice: an icon beside [text]. */
@Composable
fun NoticeText(text: String, modifier: Modifier = Modifier, verticalAlignment: Alignment.Vertical = Alignment.Top) {
    Row(modifier.fillMaxWidth().padding(16.dp), verticalAlignment = verticalAlignment) {
        Icon(Icons.Default.Info, contentDescription = null, modifier = Modifier.padding(end = 8.dp))
        Text(text, style = bodyTextStyle())
    }
}

/**
 * A field showing [selectedItem] under [selectedLabel]; a tap opens the list of [items], and the
 * item picked goes to [onItemSelected].
 */
@Composable
fun PaymentDropdown(
    selectedLabel: String,
    items: List<AceDropDownMenuItem>,
    selectedItem: AceDropDownMenuItem?,
    onItemSelected: (AceDropDownMenuItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        OutlinedTextField(
            value = selectedItem?.displayName.orEmpty(),
            onValueChange = {},
            readOnly = true,
            label = { Text(selectedLabel) },
            trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Covers the field, so a tap anywhere on it opens the list.
        Box(Modifier.matchParentSize().clickable { expanded = true })
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            items.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            item.displayName,
                            color = item.backgroundColorId?.let { colorResource(it) } ?: Color.Unspecified,
                            textAlign = item.textAlign,
                        )
                    },
                    onClick = {
                        expanded = false
                        onItemSelected(item)
                    },
                )
            }
        }
    }
}

/**
 * A date picker opened on [inputField]'s date that offers the days from [minPaymentDate] to
 * [maxPaymentDate] (MM/dd/yyyy; an unreadable bound leaves that side open); the day confirmed
 * goes to [onDateSelected] as MM/dd/yyyy.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentDatePickerDialog(
    inputField: PaymentMethodField,
    minPaymentDate: String,
    maxPaymentDate: String,
    onDismiss: () -> Unit,
    onDateSelected: (String) -> Unit,
) {
    // The picker counts days as UTC midnights, so the dates are read and written in UTC.
    val first = DateUtils.parseSlashDate(minPaymentDate, "UTC")?.time
    val last = DateUtils.parseSlashDate(maxPaymentDate, "UTC")?.time
    val state = rememberDatePickerState(
        initialSelectedDateMillis = (inputField.value as String?)?.let { DateUtils.parseSlashDate(it, "UTC")?.time },
        selectableDates = object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                (first == null || utcTimeMillis >= first) && (last == null || utcTimeMillis <= last)
        },
    )
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let { onDateSelected(DateUtils.formatSlashDate(Date(it), "UTC")) }
                onDismiss()
            }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
    ) {
        DatePicker(state = state)
    }
}

/**
 * The bar at the bottom of the form: the [amount] to pay and the pay button, enabled when
 * [isEnabled]; [showPaymentFlag] marks a payment scheduled for a later day.
 */
@Composable
fun BoxScope.PayBar(isEnabled: Boolean, amount: Double, showPaymentFlag: Boolean, onPayClick: () -> Unit) {
    Surface(Modifier.align(Alignment.BottomCenter).fillMaxWidth(), shadowElevation = 8.dp) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(CommonStrings.amountFormat, amount), style = valueTextStyle())
                if (showPaymentFlag) {
                    Text(stringResource(PaymentStrings.paymentDate), style = captionTextStyle())
                }
            }
            Button(onClick = onPayClick, enabled = isEnabled, modifier = Modifier.testTag("pay_cta")) {
                Text(stringResource(CommonStrings.payBill))
            }
        }
    }
}

/** A scrim with a progress indicator over the whole screen while [visible]. */
@Composable
fun LoadingOverlay(visible: Boolean) {
    if (visible) {
        Box(
            Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)).clickable(enabled = true, onClick = {}),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator()
        }
    }
}
