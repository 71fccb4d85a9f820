/*
 * Builds the bill checkout screen. CheckoutScreen collects the view model's state flows, sends a
 * start event on ON_START and passes plain values to CheckoutContent. CheckoutContent lays out a
 * lazy list of blades with an optional pay-now bar and a loading overlay. The list rows are chosen
 * by populateCheckoutList and populateAdditionalOptions from the flags and from product details.
 * No blade calls a navigation callback itself: each user action is wrapped in a
 * ViewAndManageBillEvent that carries the callbacks, and it reaches the view model through
 * onEvent.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import unnamed.ScreenScaffold as AppScaffold
import unnamed.Blade
import unnamed.CheckoutDetails
import unnamed.CheckoutHeader
import unnamed.DateUtils
import androidx.compose.material3.HorizontalDivider
import unnamed.LabeledValueBlade
import unnamed.LinkButton
import unnamed.ListDivider as ListItemDivider
import unnamed.OnLifecycleEvent
import unnamed.PayBar as PayNowButton
import unnamed.PaymentButton
import unnamed.PaymentMethod
import unnamed.AppTopBar as PaymentTopBar
import unnamed.ProductCategory as Product
import unnamed.ProductDetails
import unnamed.R
import unnamed.SharedR
import unnamed.TwoColumnBlade
import unnamed.LoadingOverlay as WebViewModal
import unnamed.bodyTextStyle
import unnamed.MessageHostState
import unnamed.labelTextStyle

/**
 * Holds no state of its own, so it can be driven by plain values without the view model. The Box
 * stacks the list, the pay bar and the overlay in that order, and later children draw over earlier
 * ones.
 */
@Composable
internal fun CheckoutContent(
    productDetails: ProductDetails?,
    checkoutDetails: CheckoutDetails?,
    headerTitle: String,
    headerSubTitle: String,
    reviewPaymentButtonText: String?,
    showChangePaymentAmount: Boolean,
    autoPayFlag: Boolean,
    showEnrollInAutoPay: Boolean,
    isPaymentDateEditable: Boolean,
    showPayNowButton: Boolean,
    webViewFlag: Boolean,
    onPaymentConfirmation: () -> Unit,
    onPaymentErrorEditPaymentMethod: (String) -> Unit,
    onPaymentError: (String) -> Unit,
    onPayBill: () -> Unit,
    onEnrollInAutoPay: () -> Unit,
    onAutoPolicyDetails: (String) -> Unit,
    onMembership: () -> Unit,
    onAddNewPaymentMethodType: () -> Unit,
    onWebView: (String) -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White),
            state = rememberLazyListState()
        ) {
            // Checkout rows come first, then the optional links section, then one closing divider
            // that is always present.
            populateCheckoutList(
                headerTitle,
                headerSubTitle,
                checkoutDetails,
                productDetails,
                reviewPaymentButtonText,
                showChangePaymentAmount,
                autoPayFlag,
                showEnrollInAutoPay,
                isPaymentDateEditable,
                onPayBill,
                onEnrollInAutoPay,
                onAddNewPaymentMethodType,
                onWebView,
                onEvent
            )
            populateAdditionalOptions(
                productDetails,
                onAutoPolicyDetails,
                onMembership,
                onEvent
            )
            item { ListItemDivider() }
        }
        // A missing amount counts as zero, so the first PayBar argument is true only for a
        // positive amount: null details or 0.0 give false, and 25.5 gives true while showing 25.5.
        val totalDueNowVal = checkoutDetails?.paymentAmount ?: 0.0
        if (showPayNowButton) {
            PayNowButton(
                totalDueNowVal > 0.0,
                totalDueNowVal,
                false
            ) {
                // The confirmation and error callbacks are not called here. All three are handed
                // to the view model inside PayNowEvent.
                onEvent(
                    ViewAndManageBillEvent.PayNowEvent(
                        onPaymentConfirmation,
                        onPaymentErrorEditPaymentMethod,
                        onPaymentError
                    )
                )
            }
        }

        // The overlay follows webViewFlag, the same flag that removes the top bar's back action in
        // CheckoutScreen.
        WebViewModal(
            visible = webViewFlag,
        )
    }
}

/**
 * Appends rows in a fixed order: header, amount due, due date, then the conditional rows. Items
 * have no keys and are tracked by position, so showing or hiding a conditional row shifts the rows
 * after it.
 */
private fun LazyListScope.populateCheckoutList(
    headerTitle: String,
    headerSubTitle: String,
    checkoutDetails: CheckoutDetails?,
    productDetails: ProductDetails?,
    reviewPaymentButtonText: String?,
    showChangePaymentAmount: Boolean,
    autoPayFlag: Boolean,
    showEnrollInAutoPay: Boolean,
    isPaymentDateEditable: Boolean,
    onPayBill: () -> Unit,
    onEnrollInAutoPay: () -> Unit,
    onAddNewPaymentMethodType: () -> Unit,
    onWebView: (String) -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit
) {
    // The strict == true check treats a missing product, payment info or AutoPay details as not
    // enrolled. This one value picks between the enrolled group below and the payment method and
    // date group at the end.
    val isAutoPayEnabled = productDetails?.paymentInfo?.autoPayDetails?.isEnrolledInAutoPay == true

    item {
        CheckoutHeader(
            headerTitle,
            headerSubTitle,
            productDetails
        )
    }

    item {
        PaymentDueAmountBlade(
            checkoutDetails
        )
    }

    item {
        PaymentDueOnBlade(productDetails)
    }

    // For an enrolled product, the banner row comes first and then the AutoPay payment method row.
    // No other state is checked for either row.
    if (isAutoPayEnabled) {
        item { ErrorBanner() }
        item {
            AutoPayCallout(
                autoPayFlag,
                checkoutDetails,
                onWebView,
                onEvent
            )
        }
    }

    // A null text from the view model omits the review button entirely, rather than showing an
    // empty button.
    if (reviewPaymentButtonText != null) {
        item {
            ReviewPaymentButton(
                reviewPaymentButtonText = reviewPaymentButtonText,
                onPayBill = onPayBill,
                onEnrollInAutoPay = onEnrollInAutoPay,
                onEvent = onEvent
            )
        }
    }

    // This flag and showChangePaymentAmount come straight from the view model and are not checked
    // against isAutoPayEnabled here.
    if (showEnrollInAutoPay) {
        item {
            EnrollInAutoPayBlade(
                onEnrollInAutoPay,
                onEvent
            )
        }
    }

    if (showChangePaymentAmount) {
        item {
            ChangePaymentAmountBlade(
                checkoutDetails,
                onPayBill,
                onEvent
            )
        }
    }

    // This branch mirrors the enrolled one, so exactly one of the two groups appears for any
    // product details, including null.
    if (!isAutoPayEnabled) {
        item {
            AddPaymentMethodBlade(
                containerValue = checkoutDetails?.paymentMethod,
                onPayBill = onPayBill,
                onAddNewPaymentMethodType = onAddNewPaymentMethodType,
                onEvent = onEvent
            )
        }

        item {
            ChangePaymentDateBlade(
                isPaymentDateEditable,
                onPayBill,
                onEvent
            )
        }
    }
}

// Links to membership, policy and payments, shown only when the product offers at least one of them
private fun LazyListScope.populateAdditionalOptions(
    productDetails: ProductDetails?,
    onAutoPolicyDetails: (String) -> Unit,
    onMembership: () -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit
) {
    // All three tests must fail for the early return. For example, a non-membership product with
    // null policy abilities adds no rows here, not even the LoadingBlade separator.
    if (productDetails?.productCategory != Product.MEMBERSHIP &&
        productDetails?.policyInfo?.abilities?.canViewPolicy != true &&
        productDetails?.policyInfo?.abilities?.canViewPayments != true
    ) {
        return
    }

    // The separator is added once, above whichever links follow.
    item { LoadingBlade() }

    // The three checks are independent, so one, two or three links can appear, always in
    // membership, policy, payments order.
    if (productDetails?.productCategory == Product.MEMBERSHIP) {
        item {
            ViewMembershipBlade(onMembership, onEvent)
        }
    }

    if (productDetails?.policyInfo?.abilities?.canViewPolicy == true) {
        item {
            ViewPolicyBlade(onAutoPolicyDetails, onEvent)
        }
    }

    if (productDetails?.policyInfo?.abilities?.canViewPayments == true) {
        item {
            ViewPaymentsBlade(onEvent)
        }
    }
}

/**
 * This is the stateful entry point. It turns each view model flow into Compose state and wires
 * viewModel::onEvent as the single event sink for everything below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckoutScreen(
    viewModel: ViewAndManageBillViewModel,
    onPaymentConfirmation: () -> Unit,
    onPaymentErrorEditPaymentMethod: (String) -> Unit,
    onPaymentError: (String) -> Unit,
    onAddNewPaymentMethodType: () -> Unit,
    onPayBill: () -> Unit,
    onEnrollInAutoPay: () -> Unit,
    onMembership: () -> Unit,
    onAutoPolicyDetails: (String) -> Unit,
    onWebView: (String) -> Unit,
    onBack: () -> Unit
) {
    // The block is tied to ON_START rather than to first composition, so ViewStartEvent is sent
    // again each time the lifecycle reaches that event.
    OnLifecycleEvent(Lifecycle.Event.ON_START) {
        viewModel.onEvent(ViewAndManageBillEvent.ViewStartEvent)
    }

    // remember keeps the same message host across recompositions, so queued messages are not lost.
    val scaffoldState = remember { MessageHostState() }
    val productDetails by viewModel.productDetails.collectAsState()
    // The billing state is what CheckoutContent and its blades call checkoutDetails.
    val billingState by viewModel.getBillingState().collectAsState()
    val headerTitle by viewModel.headerTitle.collectAsState()
    val headerSubTitle by viewModel.headerSubTitle.collectAsState()
    val reviewPaymentButtonText by viewModel.reviewPaymentButtonText.collectAsState()
    val showChangePaymentAmount by viewModel.showChangePaymentAmount.collectAsState()
    // isAutoPayEditable becomes autoPayFlag. That flag gates both the AutoPay row's click and its
    // icon.
    val autoPayFlag by viewModel.isAutoPayEditable.collectAsState()
    val showEnrollInAutoPay by viewModel.showEnrollInAutoPay.collectAsState()
    val isPaymentDateEditable by viewModel.isPaymentDateEditable.collectAsState()
    val showPayNowButton by viewModel.showPayNowButton.collectAsState()
    val webViewFlag by viewModel.showWebViewModal.collectAsState()
    // While the web view overlay is shown, the top bar gets a null back action. Otherwise back is
    // routed through BackEvent, which carries onBack.
    AppScaffold(
        topBar = {
            PaymentTopBar(
                stringResource(id = SharedR.string.text_attach_pay_details),
                onBack = if (webViewFlag) null else {
                    { viewModel.onEvent(ViewAndManageBillEvent.BackEvent(onBack)) }
                }
            )
        },
        snackbarHostState = scaffoldState,
        viewModel = viewModel,
    ) {
        // Besides onEvent, only the navigation callbacks pass through here, and they reach the
        // blades only to be wrapped in events.
        CheckoutContent(
            productDetails = productDetails,
            checkoutDetails = billingState,
            headerTitle = headerTitle,
            headerSubTitle = headerSubTitle,
            reviewPaymentButtonText = reviewPaymentButtonText,
            showChangePaymentAmount = showChangePaymentAmount,
            autoPayFlag = autoPayFlag,
            showEnrollInAutoPay = showEnrollInAutoPay,
            isPaymentDateEditable = isPaymentDateEditable,
            showPayNowButton = showPayNowButton,
            webViewFlag = webViewFlag,
            onPaymentConfirmation = onPaymentConfirmation,
            onPaymentErrorEditPaymentMethod = onPaymentErrorEditPaymentMethod,
            onPaymentError = onPaymentError,
            onPayBill = onPayBill,
            onEnrollInAutoPay = onEnrollInAutoPay,
            onAutoPolicyDetails = onAutoPolicyDetails,
            onMembership = onMembership,
            onAddNewPaymentMethodType = onAddNewPaymentMethodType,
            onWebView = onWebView,
            onEvent = viewModel::onEvent
        )
    }
}

/**
 * The label depends on enrollment: payment_due_on when enrolled, and due_now_label otherwise,
 * including null details. formatIsoToSlash receives null when any link in the due date chain is
 * missing.
 */
@Composable
private fun PaymentDueOnBlade(productDetails: ProductDetails?) {
    Blade {
        val paymentDueOnMainText =
            if (productDetails?.paymentInfo?.autoPayDetails
                    ?.isEnrolledInAutoPay == true
            ) R.string.payment_due_on else R.string.due_now_label
        LabeledValueBlade(
            stringResource(id = paymentDueOnMainText),
            DateUtils.formatIsoToSlash(productDetails?.paymentInfo?.paymentDueSummary?.dueDate),
            Modifier.testTag("payment_due_on")
        )
    }
}

/**
 * The amount is passed as the format argument of text_amount. Null details show as 0.0.
 */
@Composable
private fun PaymentDueAmountBlade(checkoutDetails: CheckoutDetails?) {
    Blade {
        val totalDueNowVal = checkoutDetails?.paymentAmount ?: 0.0
        LabeledValueBlade(
            stringResource(id = R.string.text_payment_due_amount),
            stringResource(id = SharedR.string.text_amount, totalDueNowVal),
            Modifier.testTag("payment_due_amount")
        )
    }
}

/**
 * This row shows the same amount as PaymentDueAmountBlade and adds a CTA. The CTA sends
 * ChangePaymentAmountEvent carrying onPayBill.
 */
@Composable
private fun ChangePaymentAmountBlade(
    checkoutDetails: CheckoutDetails?,
    onPayBill: () -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    Blade {
        val totalDueNowVal = checkoutDetails?.paymentAmount ?: 0.0
        LabeledValueBlade(
            stringResource(id = R.string.payment_amount),
            stringResource(id = SharedR.string.text_amount, totalDueNowVal),
            Modifier.testTag("change_payment_amount_cta"),
            ctaTextStyle = labelTextStyle(colorResource(id = R.color.cta_text)),
            ctaText = stringResource(id = R.string.change_payment_amount_cta),
            onCtaClick = { onEvent(ViewAndManageBillEvent.ChangePaymentAmountEvent(onPayBill)) }
        )
    }
}

/**
 * The date shown is always today, formatted with the America/Los_Angeles zone ID whatever the
 * device zone is. When the date is not editable, both the CTA text and the click handler are null,
 * so they switch together.
 */
@Composable
private fun ChangePaymentDateBlade(
    isPaymentDateEditable: Boolean,
    onPayBill: () -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    Blade {
        LabeledValueBlade(
            stringResource(id = R.string.payment_date),
            DateUtils.formatSlashDate(DateUtils.currentDate(), "America/Los_Angeles"),
            Modifier.testTag("change_payment_date_cta"),
            ctaText = if (isPaymentDateEditable) stringResource(id = R.string.change_payment_date_cta) else null,
            onCtaClick = if (isPaymentDateEditable) {
                { onEvent(ViewAndManageBillEvent.ChangePaymentDateEvent(onPayBill)) }
            } else null
        )
    }
}

/**
 * Used only as the header of the links section. It draws a 16.dp divider as a section gap, then a
 * thin divider, then the generating_payment_link text.
 */
@Composable
private fun LoadingBlade() {
    HorizontalDivider(
        thickness = 16.dp,
        color = colorResource(id = R.color.very_light_gray)
    )
    ListItemDivider()
    // The two chained padding calls add 16.dp horizontally and 24.dp vertically.
    Text(
        text = stringResource(id = R.string.generating_payment_link),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(vertical = 24.dp),
        style = bodyTextStyle(colorResource(id = R.color.text_secondary))
    )
}

/**
 * Shows a fixed string resource. No error value is read or displayed.
 */
@Composable
private fun ErrorBanner() {
    Blade {
        Text(text = stringResource(id = R.string.payment_error))
    }
}

/**
 * The CTA wraps onEnrollInAutoPay in EnrollInAutoPayEvent instead of calling it.
 */
@Composable
private fun EnrollInAutoPayBlade(
    onEnrollInAutoPay: () -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    Blade {
        LabeledValueBlade(
            stringResource(id = R.string.enroll_autopay_button_cta),
            stringResource(id = R.string.enroll_autopay_description),
            Modifier.testTag("enroll_in_auto_pay_cta"),
            ctaTextStyle = labelTextStyle(colorResource(id = R.color.cta_text)),
            ctaText = stringResource(id = R.string.enroll_cta),
            onCtaClick = { onEvent(ViewAndManageBillEvent.EnrollInAutoPayEvent(onEnrollInAutoPay)) }
        )
    }
}

/**
 * A null payment method shows the twenty_seconds_text string with the add CTA. Otherwise the row
 * shows the method's display number with the update CTA. Both navigation routes travel in the same
 * event.
 */
@Composable
private fun AddPaymentMethodBlade(
    containerValue: PaymentMethod?,
    onPayBill: () -> Unit,
    onAddNewPaymentMethodType: () -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    Blade {
        LabeledValueBlade(
            stringResource(id = R.string.payment_method),
            containerValue?.displayNumber() ?: stringResource(id = R.string.twenty_seconds_text),
            Modifier.testTag("add_or_update_payment_method_cta"),
            ctaTextStyle = labelTextStyle(colorResource(id = R.color.cta_text)),
            ctaText = stringResource(id = if (containerValue == null) R.string.add_cta else R.string.update_cta),
            onCtaClick = {
                onEvent(ViewAndManageBillEvent.AddOrUpdatePaymentMethodEvent(onPayBill, onAddNewPaymentMethodType))
            }
        )
    }
}

/**
 * The cast requires the composition to be hosted in an AppCompatActivity, or it throws a
 * ClassCastException. The activity is handed to the view model inside the event.
 */
@Composable
private fun ViewPolicyBlade(
    onAutoPolicyDetails: (String) -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    val context = LocalContext.current as AppCompatActivity
    Blade {
        LinkButton(
            stringResource(id = R.string.view_policy_details),
            Modifier.testTag("view_policy_cta"),
            {
                onEvent(
                    ViewAndManageBillEvent.ViewInsurancePolicyEvent(
                        onAutoPolicyDetails,
                        context
                    )
                )
            },
            { Icon(painterResource(id = R.drawable.ic_outlined_chevron_right), null) },
            contentPadding = PaddingValues(12.dp)
        )
    }
}

/**
 * Unlike its sibling links, this one passes no navigation callback, only the activity in
 * ViewPaymentsActivityEvent. It has the same AppCompatActivity requirement.
 */
@Composable
private fun ViewPaymentsBlade(
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    val context = LocalContext.current as AppCompatActivity
    Blade {
        LinkButton(
            stringResource(id = R.string.view_payments),
            Modifier.testTag("view_payments_cta"),
            { onEvent(ViewAndManageBillEvent.ViewPaymentsActivityEvent(context)) },
            { Icon(painterResource(id = R.drawable.ic_outlined_chevron_right), null) },
            contentPadding = PaddingValues(12.dp)
        )
    }
}

/**
 * The click wraps onMembership in ViewMembershipEvent. Unlike the policy and payments links, this
 * one reads no context.
 */
@Composable
private fun ViewMembershipBlade(
    onMembership: () -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    Blade {
        LinkButton(
            stringResource(id = R.string.membership_veiw_membership_cta),
            Modifier.testTag("view_membership_cta"),
            { onEvent(ViewAndManageBillEvent.ViewMembershipEvent(onMembership)) },
            { Icon(painterResource(id = R.drawable.ic_outlined_chevron_right), null) },
            contentPadding = PaddingValues(12.dp)
        )
    }
}

/**
 * The button is framed by 24.dp spacers inside its blade. The click sends ReviewPaymentEvent
 * carrying both onPayBill and onEnrollInAutoPay plus the host AppCompatActivity, so the cast rule
 * of the link blades applies here too.
 */
@Composable
private fun ReviewPaymentButton(
    reviewPaymentButtonText: String,
    onPayBill: () -> Unit,
    onEnrollInAutoPay: () -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    val context = LocalContext.current as AppCompatActivity
    Blade {
        Spacer(modifier = Modifier.height(24.dp))
        PaymentButton(
            Modifier.testTag("review_or_make_additional_payment_cta"),
            reviewPaymentButtonText,
            onClick = {
                onEvent(
                    ViewAndManageBillEvent.ReviewPaymentEvent(
                        onPayBill,
                        onEnrollInAutoPay,
                        context
                    )
                )
            }
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Shown only for enrolled products. When autoPayFlag is false, onClick is null and
 * AmountDueContent draws no icon, so the row is read-only.
 */
@Composable
private fun AutoPayCallout(
    autoPayFlag: Boolean,
    checkoutDetails: CheckoutDetails?,
    onWebView: (String) -> Unit,
    onEvent: (ViewAndManageBillEvent) -> Unit,
) {
    Blade {
        TwoColumnBlade(
            stringResource(id = R.string.payment_method),
            { AmountDueContent(checkoutDetails, autoPayFlag) },
            Modifier.testTag("auto_pay_payment_method_cta"),
            onClick = if (autoPayFlag) {
                {
                    // The click sends ModifyAutoPayEnrollmentEvent, which carries onWebView.
                    onEvent(ViewAndManageBillEvent.ModifyAutoPayEnrollmentEvent(onWebView))
                }
            } else null
        )
    }
}
