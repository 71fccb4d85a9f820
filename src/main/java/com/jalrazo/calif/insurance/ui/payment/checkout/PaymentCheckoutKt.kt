/*
 * Builds the bill-payment checkout screen with Jetpack Compose. PaymentCheckoutScreen collects the
 * view model's flows into Compose state and passes the values, the navigation callbacks and
 * viewModel::handleEvent to paymentCheckoutContent. That content lays out the list of amounts,
 * payment options, date field and payment-method choice, then stacks a pay bar, a date picker
 * dialog and a loading overlay on top. User actions do not change the shown values locally; each
 * one becomes a CheckoutEvent sent to the view model, and the screen recomposes when its flows
 * emit. Field state is read from one map by fixed string keys that the view model's map must
 * contain.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutEvent as EnrollInAutoPayEvent
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutEvent.AddNewPaymentEvent
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutEvent.BackEvent
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutEvent.InputFieldFocusLostEvent
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutEvent.InputFieldUpdateEvent
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutEvent.PayEvent as MakePaymentEvent
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutEvent.ViewStartEvent as ScreenStartedEvent
import kotlinx.coroutines.launch
import unnamed.ScreenScaffold as AppScaffold
import unnamed.AppTextField
import unnamed.AppTopBar
import unnamed.CheckoutColors
import unnamed.CheckoutStrings
import unnamed.CommonStrings
import unnamed.PaymentMethodField as InputFieldState
import unnamed.LabelValueRow
import unnamed.ListDivider
import unnamed.LoadingOverlay
import unnamed.NoticeText
import unnamed.PayBar
import unnamed.DateValidationResult as PayDueDateInfo
import unnamed.PaymentDatePickerDialog
import unnamed.PaymentDropdown
import unnamed.PaymentMethod
import unnamed.AceDropDownMenuItem as PaymentMethodMenuItem
import unnamed.PaymentOption
import unnamed.PrimaryButton
import unnamed.ProductDetails
import unnamed.RadioOption
import unnamed.MessageHostState as ScreenMessageState
import unnamed.WhiteContentSection
import unnamed.snapshot
import unnamed.areAllFieldsValid as areInputFieldsValid
import unnamed.inputTextStyle
import unnamed.labelTextStyle
import unnamed.bodyTextStyle as optionTextStyle
import unnamed.valueTextStyle as selectedOptionTextStyle
import unnamed.valueTextStyle

/** The payment failure the pay callbacks carry. */
private typealias ErrorState = String

/**
 * Screen entry point; every value below is re-read whenever its flow emits, so this function
 * recomposes on any change in the view model's state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentCheckoutScreen(
    viewModel: PayBillViewModel,
    onAddNewPaymentMethodType: () -> Unit,
    onPaymentConfirmation: () -> Unit,
    onPaymentErrorEditPaymentMethod: (ErrorState) -> Unit,
    onPaymentError: (ErrorState) -> Unit,
    onBack: () -> Unit
) {
    // Remembered so the same message host survives recomposition; it is handed to the scaffold as
    // its snackbar host.
    val messageState = remember { ScreenMessageState() }

    val productDetails by viewModel.getProductDetailsFlow().collectAsState()
    val inputFieldMap by viewModel.getInputFieldsFlow().collectAsState()
    val headerTitle by viewModel.getPaymentMethodLabel().collectAsState()
    val paymentOptions by viewModel.getRequiredFieldsFlow().collectAsState()
    val amountDue by viewModel.getMinimumDueFlow().collectAsState()
    val paymentDateHint by viewModel.getDueDateLabelFlow().collectAsState()
    val dueDateInfo by viewModel.getDueDateFlow().collectAsState()
    val paymentMethodMenuItems by viewModel.getPaymentMenuItems().collectAsState()
    val isPaymentFlagged by viewModel.getPayNowEnabledFlow().collectAsState()
    // Read with a plain call rather than collected, so it is fetched again on each recomposition
    // and changes to it do not trigger one.
    val minPaymentDate = viewModel.getCurrentDate()
    val maxPaymentDate by viewModel.getFormattedDateFlow().collectAsState()
    val showPaymentFlag by viewModel.getPaymentDateInFutureFlow().collectAsState()
    val amountOwed by viewModel.getOtherAmountFlow().collectAsState()
    // Collected from getPayInProgressFlow; this one flag both removes back navigation in the top
    // bar and drives the loading overlay at the bottom of the content box.
    val isAutoPayEnabled by viewModel.getPayInProgressFlow().collectAsState()

    // Fires on every ON_START of the lifecycle owner, not only on first composition, so the start
    // event is sent again each time the screen returns to the started state.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.handleEvent(ScreenStartedEvent)
    }

    // Back goes through BackEvent carrying onBack rather than calling onBack directly, so the view
    // model receives the navigation callback along with the event; a null onBackClick is how the
    // top bar is told there is no back action.
    AppScaffold(
        topBar = {
            AppTopBar(
                title = stringResource(CommonStrings.payBill),
                // Back navigation is unavailable while this flag is set
                onBackClick = if (isAutoPayEnabled) null else {
                    { viewModel.handleEvent(BackEvent(onBack)) }
                }
            )
        },
        snackbarHostState = messageState,
        viewModel = viewModel,
        content = {
            paymentCheckoutContent(
                productDetails = productDetails,
                inputFieldMap = inputFieldMap,
                headerTitle = headerTitle,
                paymentOptions = paymentOptions,
                amountDue = amountDue,
                paymentDateHint = paymentDateHint,
                dueDateInfo = dueDateInfo,
                isPaymentFlagged = isPaymentFlagged,
                minPaymentDate = minPaymentDate,
                maxPaymentDate = maxPaymentDate,
                paymentMethodMenuItems = paymentMethodMenuItems,
                showPaymentFlag = showPaymentFlag,
                amountOwed = amountOwed,
                isAutoPayEnabled = isAutoPayEnabled,
                onPaymentConfirmation = onPaymentConfirmation,
                onPaymentErrorEditPaymentMethod = onPaymentErrorEditPaymentMethod,
                onPaymentError = onPaymentError,
                onAddNewPaymentMethodType = onAddNewPaymentMethodType,
                onEvent = viewModel::handleEvent
            )
        }
    )
}

/**
 * Stateless apart from the date picker flag: everything shown arrives as parameters and every
 * action leaves through onEvent or a navigation callback passed inside an event. Precondition:
 * inputFieldMap must hold the keys payment_option, payment_other_amount and payment_date, plus
 * payment_method when menu items exist, or the !! lookups throw.
 */
@Composable
fun paymentCheckoutContent(
    productDetails: ProductDetails?,
    inputFieldMap: Map<String, InputFieldState>,
    headerTitle: String,
    paymentOptions: Set<PaymentOption>,
    amountDue: Double,
    paymentDateHint: String,
    dueDateInfo: PayDueDateInfo?,
    isPaymentFlagged: Boolean,
    minPaymentDate: String,
    maxPaymentDate: String,
    paymentMethodMenuItems: List<PaymentMethodMenuItem>,
    showPaymentFlag: Boolean,
    amountOwed: Double,
    isAutoPayEnabled: Boolean,
    onPaymentConfirmation: () -> Unit,
    onPaymentErrorEditPaymentMethod: (ErrorState) -> Unit,
    onPaymentError: (ErrorState) -> Unit,
    onAddNewPaymentMethodType: () -> Unit,
    onEvent: (EnrollInAutoPayEvent) -> Unit
) {
    // Kept local with remember, not in the view model, so an open picker is not restored after the
    // activity is recreated.
    var showDatePicker by remember { mutableStateOf(false) }

    // Box stacks its children, so the pay bar, the dialog and the overlay declared after the
    // column are drawn over the list.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            WhiteContentSection {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = rememberLazyListState()
                ) {
                    item {
                        Text(text = headerTitle)
                    }
                    // The notice appears only when the whole chain is non-null and the enrollment
                    // flag is true; any missing link hides it.
                    if (productDetails?.paymentInfo?.autoPayDetails?.isEnrolledInAutoPay == true) {
                        item {
                            checkoutNotice()
                        }
                    }
                    // The stored value must be a PaymentOption or null; any other type makes this
                    // cast throw. A null value leaves every radio unselected.
                    val priceType = inputFieldMap["payment_option"]!!.value as PaymentOption?
                    item {
                        // Amount rows and option radios share one lazy item, so they scroll and
                        // are composed together.
                        amountSummary(amountDue, productDetails)
                        paymentOptionsSection(
                            paymentOptions,
                            priceType,
                            amountDue,
                            productDetails,
                            inputFieldMap["payment_other_amount"]!!,
                            onEvent
                        )
                    }

                    item {
                        // The date field is read-only; its value changes only through the picker,
                        // which opens only while isPaymentFlagged is true.
                        paymentDateField(
                            inputField = inputFieldMap["payment_date"]!!,
                            enabled = isPaymentFlagged,
                            onOpenDatePicker = { showDatePicker = true },
                            paymentDateHint = paymentDateHint,
                            dueDateInfo = dueDateInfo,
                            onEvent = onEvent
                        )
                    }
                    // These two items are mutually exclusive: with menu items the user picks a
                    // method from the dropdown, with none a Next button sends AddNewPaymentEvent
                    // instead.
                    if (paymentMethodMenuItems.isNotEmpty()) item {
                        paymentMethodSpinner(
                            paymentMethodMenuItems = paymentMethodMenuItems,
                            inputField = inputFieldMap["payment_method"]!!,
                            onAddNewPaymentMethodType = onAddNewPaymentMethodType,
                            onEvent = onEvent
                        )
                    }

                    if (paymentMethodMenuItems.isEmpty()) item {
                        nextButton(
                            amountOwed > 0.0, onAddNewPaymentMethodType, onEvent
                        )
                    }

                    item {
                        // Trailing space at the end of the list, after the last real item.
                        Spacer(modifier = Modifier.height(80.dp))
                    }
                }
            }
        }

        // Paying needs a positive amount and valid input fields
        PayBar(
            isEnabled = amountOwed > 0.0 && areInputFieldsValid(inputFieldMap),
            amount = amountOwed,
            showPaymentFlag = showPaymentFlag,
            onPayClick = {
                onEvent(
                    MakePaymentEvent(
                        onPaymentConfirmation,
                        onPaymentErrorEditPaymentMethod,
                        onPaymentError
                    )
                )
            }
        )

        // The dialog receives a snapshot of the payment_date field; a chosen date is sent as an
        // update event, and onDismiss is the only path shown here that clears the flag.
        if (showDatePicker) {
            PaymentDatePickerDialog(
                inputField = inputFieldMap["payment_date"]!!.snapshot(),
                minPaymentDate = minPaymentDate,
                maxPaymentDate = maxPaymentDate,
                onDismiss = { showDatePicker = false },
                onDateSelected = { date ->
                    onEvent(InputFieldUpdateEvent("payment_date", date))
                }
            )
        }

        // Drawn last, so it sits above all other children of the Box while the flag is true.
        LoadingOverlay(isAutoPayEnabled)
    }
}

/**
 * Notice row shown at the top of the list for enrolled accounts.
 */
@Composable
private fun checkoutNotice(modifier: Modifier = Modifier) {
    NoticeText(
        text = stringResource(CheckoutStrings.checkoutNotice),
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    )
}

/**
 * One labelled amount row followed by a divider; the amount is formatted through the shared
 * amountFormat string resource.
 */
@Composable
private fun amountRow(title: String, amount: Double) {
    // Label and value use the same color resource and differ only in text style.
    val color = CheckoutColors.summaryText
    LabelValueRow(
        label = title,
        value = stringResource(CommonStrings.amountFormat, amount),
        labelStyle = labelTextStyle(colorResource(color)),
        valueStyle = valueTextStyle(colorResource(color))
    )
    ListDivider()
}

/**
 * Always shows the minimum due; the pending and remaining rows appear only when an in-transit
 * amount exists and is above zero.
 */
@Composable
private fun amountSummary(amountDue: Double, productDetails: ProductDetails?) {
    amountRow(stringResource(CheckoutStrings.minimumDue), amountDue)
    productDetails?.paymentInfo?.paymentInTransit?.amount?.let { pendingAmount ->
        if (pendingAmount > 0.0) {
            amountRow(stringResource(CheckoutStrings.pendingPayment), pendingAmount)
            // Remaining due is the plain difference, e.g. 120.0 due with 50.0 pending shows 70.0;
            // a pending amount above the amount due gives a negative figure such as -30.0.
            amountRow(stringResource(CheckoutStrings.remainingDue), amountDue - pendingAmount)
        }
    }
}

/**
 * Emits options in a fixed order, minimum, total, other, whatever the set's iteration order;
 * options absent from the set are not shown at all.
 */
@Composable
private fun paymentOptionsSection(
    paymentOptions: Set<PaymentOption>,
    selectedOption: PaymentOption?,
    amountDue: Double,
    productDetails: ProductDetails?,
    otherAmountInputField: InputFieldState,
    onEvent: (EnrollInAutoPayEvent) -> Unit
) {
    if (paymentOptions.contains(PaymentOption.MINIMUM)) {
        minimumPaymentOption(selectedOption, amountDue, onEvent)
    }
    if (paymentOptions.contains(PaymentOption.TOTAL)) {
        totalBalanceOption(selectedOption, productDetails, onEvent)
    }
    if (paymentOptions.contains(PaymentOption.OTHER)) {
        otherAmountOption(selectedOption, onEvent)
        // The other-amount field is shown whenever OTHER is offered, not only when it is the
        // selected option.
        otherAmountField(otherAmountInputField, amountDue, productDetails, onEvent)
    }

    // Clears focus once when this composition enters; because it sits in a lazy item, it runs
    // again if the item is scrolled out, disposed and composed anew.
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    LaunchedEffect(true) {
        scope.launch {
            focusManager.clearFocus()
        }
    }
}

/**
 * Radio for paying the minimum due; clicking sends the enum value itself, not its text, to the
 * payment_option field.
 */
@Composable
private fun minimumPaymentOption(
    selectedOption: PaymentOption?,
    amountDue: Double,
    onEvent: (EnrollInAutoPayEvent) -> Unit
) {
    RadioOption(
        selected = selectedOption == PaymentOption.MINIMUM,
        onClick = { onEvent(InputFieldUpdateEvent("payment_option", PaymentOption.MINIMUM)) },
        modifier = Modifier.testTag("minimum_payment_radio")
    ) {
        // Bold or plain style follows the current selection, for both the label and the amount.
        val textStyle = if (selectedOption == PaymentOption.MINIMUM) {
            selectedOptionTextStyle()
        } else {
            optionTextStyle()
        }
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(CheckoutStrings.minimumPayment),
                modifier = Modifier.weight(1f),
                style = textStyle
            )
            Text(
                text = stringResource(CommonStrings.amountFormat, amountDue),
                modifier = Modifier.padding(end = 8.dp),
                style = textStyle
            )
        }
    }
}

/**
 * Radio for paying the total balance, stored as PaymentOption.TOTAL in the payment_option field.
 */
@Composable
private fun totalBalanceOption(
    selectedOption: PaymentOption?,
    productDetails: ProductDetails?,
    onEvent: (EnrollInAutoPayEvent) -> Unit
) {
    RadioOption(
        selected = selectedOption == PaymentOption.TOTAL,
        onClick = { onEvent(InputFieldUpdateEvent("payment_option", PaymentOption.TOTAL)) },
        modifier = Modifier.testTag("total_balance_payment_radio")
    ) {
        val textStyle = if (selectedOption == PaymentOption.TOTAL) {
            selectedOptionTextStyle()
        } else {
            optionTextStyle()
        }
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(CheckoutStrings.totalBalance),
                modifier = Modifier.weight(1f),
                style = textStyle
            )
            // Shows 0.0 when product details or any part of the due summary is missing.
            Text(
                text = stringResource(
                    CommonStrings.amountFormat,
                    productDetails?.paymentInfo?.paymentDueSummary?.balanceAmount ?: 0.0
                ),
                modifier = Modifier.padding(end = 8.dp),
                style = textStyle
            )
        }
    }
}

/**
 * Radio for a custom amount; unlike the other two it shows no amount, since the value is typed
 * into the field below it.
 */
@Composable
private fun otherAmountOption(
    selectedOption: PaymentOption?,
    onEvent: (EnrollInAutoPayEvent) -> Unit
) {
    RadioOption(
        selected = selectedOption == PaymentOption.OTHER,
        onClick = { onEvent(InputFieldUpdateEvent("payment_option", PaymentOption.OTHER)) },
        modifier = Modifier.testTag("other_payment_radio")
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(CheckoutStrings.otherAmount),
                modifier = Modifier.weight(1f),
                style = if (selectedOption == PaymentOption.OTHER) {
                    selectedOptionTextStyle()
                } else {
                    optionTextStyle()
                }
            )
        }
    }
}

/**
 * Free-text amount field whose text goes to payment_other_amount; filtering happens here before
 * any event is sent.
 */
@Composable
private fun otherAmountField(
    inputField: InputFieldState,
    amountDue: Double,
    productDetails: ProductDetails?,
    onEvent: (EnrollInAutoPayEvent) -> Unit
) {
    // Balance falls back to 0.0 when details are missing; it feeds both the hint range and the
    // length cap.
    val totalAmount = productDetails?.paymentInfo?.paymentDueSummary?.balanceAmount ?: 0.0
    // maxLength is the balance's text length plus one, e.g. 250.5 gives "250.5", five characters,
    // so six are allowed; with the 0.0 fallback the cap is four.
    AppTextField(
        label = stringResource(CheckoutStrings.otherAmount),
        state = inputField,
        onValueChange = { text ->
            // Accept at most one decimal point with up to two decimal places
            val dotIndex = text.indexOf('.')
            if (dotIndex == text.lastIndexOf('.') && !(dotIndex >= 0 && dotIndex + 3 < text.length)) {
                // Text reaching here has at most one dot and at most two digits after it, e.g.
                // "12.34" passes but "12.345" and "1.2.3" do not; it must also parse as a Double
                // or be empty, so the field can be cleared by deleting. Rejected text sends no
                // event, so the field keeps its previous value.
                if (text.toDoubleOrNull() != null || text.isEmpty()) {
                    onEvent(InputFieldUpdateEvent("payment_other_amount", text))
                }
            }
        },
        modifier = Modifier.testTag("other_amount"),
        trailingIcon = {
            if ((inputField.value as CharSequence).isNotEmpty()) {
                // Shown only while the value is non-empty; the value is cast to CharSequence, so
                // this field must hold text. Clearing sends the empty string directly, without the
                // filter above.
                IconButton(onClick = {
                    onEvent(InputFieldUpdateEvent("payment_other_amount", ""))
                }) {
                    Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                }
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        hint = stringResource(CheckoutStrings.otherAmountRange, amountDue, totalAmount),
        maxLength = totalAmount.toString().length + 1,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) {
                // Reports only focus loss, never focus gain, for this field.
                onEvent(InputFieldFocusLostEvent("payment_other_amount"))
            }
        },
        readonly = false
    )
}

/**
 * Shown only when there are no saved payment methods; it sends AddNewPaymentEvent with the
 * add-method callback rather than navigating itself.
 */
@Composable
private fun nextButton(
    enabled: Boolean,
    onAddNewPaymentMethodType: () -> Unit,
    onEvent: (EnrollInAutoPayEvent) -> Unit
) {
    PrimaryButton(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 40.dp).testTag("next_cta"),
        text = stringResource(CommonStrings.next),
        enabled = enabled,
        onClick = { onEvent(AddNewPaymentEvent(onAddNewPaymentMethodType)) }
    )
}

/**
 * Dropdown over the saved payment methods; the selected entry is the first item whose value equals
 * the field value, or none if nothing matches.
 */
@Composable
private fun paymentMethodSpinner(
    modifier: Modifier = Modifier,
    paymentMethodMenuItems: List<PaymentMethodMenuItem>,
    inputField: InputFieldState,
    onAddNewPaymentMethodType: () -> Unit,
    onEvent: (EnrollInAutoPayEvent) -> Unit
) {
    PaymentDropdown(
        selectedLabel = stringResource(CheckoutStrings.paymentMethod),
        items = paymentMethodMenuItems,
        selectedItem = paymentMethodMenuItems.find { paymentMethod ->
            paymentMethod.value == inputField.value
        },
        onItemSelected = { item ->
            val event = when (item.value is PaymentMethod) {
                true -> {
                    InputFieldUpdateEvent("payment_method", item.value as PaymentMethod)
                }
                else -> {
                    AddNewPaymentEvent(onAddNewPaymentMethodType)
                }
            }
            onEvent(event)
        },
        modifier = modifier.testTag("payment_method_spinner")
    )
}

/**
 * Read-only date field; the picker opens from the trailing icon or a click on the field, both only
 * while enabled.
 */
@Composable
private fun paymentDateField(
    modifier: Modifier = Modifier,
    inputField: InputFieldState,
    enabled: Boolean,
    onOpenDatePicker: () -> Unit,
    paymentDateHint: String,
    dueDateInfo: PayDueDateInfo?,
    onEvent: (EnrollInAutoPayEvent) -> Unit
) {
    Box(modifier = modifier) {
        AppTextField(
            label = stringResource(CheckoutStrings.paymentDate),
            state = inputField,
            onValueChange = {
                onEvent(
                    InputFieldUpdateEvent(
                        "payment_date",
                        it
                    )
                )
            },
            trailingIcon = {
                if (enabled) {
                    IconButton(onClick = onOpenDatePicker) {
                        Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
                    }
                }
            },
            hint = paymentDateHint,
            textStyle = if (dueDateInfo?.expired == true) {
                labelTextStyle(colorResource(CheckoutColors.errorText))
            } else {
                inputTextStyle(colorResource(CheckoutColors.primaryText))
            },
            maxLength = 10,
            modifier = Modifier.then(if (enabled) {
                Modifier.clickable { onOpenDatePicker() }
            } else {
                Modifier
            }).testTag("payment_date"),
            isError = false,
            readonly = true,
            onFocusChanged = { focusState ->
                if (!focusState.isFocused) {
                    // Focus loss on the date field is reported even though its text cannot be
                    // typed.
                    onEvent(InputFieldFocusLostEvent("payment_date"))
                }
            })
    }
}
