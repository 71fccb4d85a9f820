/*
 * Renders the bill checkout screen in Jetpack Compose. CheckoutScreen collects the view model's
 * state flows and passes plain values down to CheckoutBody, which builds a lazy list of bill
 * cards, a billing-actions card and two overlays. Taps on the cards do not call the navigation
 * callbacks directly. Each tap wraps the relevant callback, and sometimes the host activity, in a
 * CheckoutEvent and hands it to onEvent, which at screen level is viewModel::onEvent. A set of
 * boolean flows decides which actions, spacers and overlays appear.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.AceCard
import unnamed.AcePrimaryButton
import unnamed.AceScaffold
import unnamed.AceTopBar
import unnamed.AppColors
import unnamed.AppDrawables
import unnamed.AutoPayDetails
import unnamed.BladeDivider
import unnamed.BladeItem
import unnamed.BladeSlotItem
import unnamed.CheckoutDetails
import unnamed.CommonStrings
import unnamed.DateUtils
import unnamed.LoadingOverlay
import unnamed.PaymentMethod
import unnamed.PaymentOverlay
import unnamed.PaymentStrings
import unnamed.ProductCategory
import unnamed.ProductDetails
import unnamed.bladeTextStyle
import unnamed.bladeValueStyle
import unnamed.rowLabelStyle
import unnamed.titleStyle

/**
 * Emits the row and then a full-width divider as siblings, so the divider sits beneath the row in
 * the caller's Column. The modifier argument, including any testTag, applies only to the row.
 * Because clickable comes before padding, the 16 dp vertical padding is part of the touch target.
 */
@Composable
private fun IconTextClickableRow(
    modifier: Modifier = Modifier,
    painter: Painter,
    text: String,
    onClick: () -> Unit,
) {
    // Semantics: mark row as button for accessibility
    Row(
        modifier = modifier
            .semantics { role = Role.Button }
            .clickable { onClick() }
            .padding(vertical = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.padding(start = 32.dp),
        )

        // The icon has a null contentDescription, so accessibility services announce only this
        // label for the button-role row.
        Text(
            text = text,
            style = rowLabelStyle(colorResource(AppColors.rowText)),
        )
    }

    // Bottom divider
    HorizontalDivider(
        thickness = 2.dp,
        color = colorResource(AppColors.divider),
    )
}

/**
 * CheckoutBody composes this card only when the product's billing has non-null auto pay details.
 */
@Composable
private fun AutoPayPaymentMethodSection(
    autoPayEnrolled: Boolean,
    autoPayDetails: AutoPayDetails,
    onWebView: (Any) -> Unit,
    onEvent: (CheckoutEvent) -> Unit,
) {
    BladeCard {
        val modifier = Modifier.testTag("auto_pay_payment_method_cta")
        val title = stringResource(PaymentStrings.paymentMethod)
        val style = bladeTextStyle(colorResource(AppColors.textPrimary))
        // Only clickable while the user may act on auto pay
        val onClick: (() -> Unit)? =
            if (autoPayEnrolled) {
                { onEvent(CheckoutEvent.OpenAutoPayWebView(onWebView)) }
            } else {
                // When autoPayEnrolled is false, the slot item gets no click handler at all. This
                // flag comes from the view model's autoPayEnrolled flow, which is separate from
                // the isEnrolled value inside the details.
                null
            }

        // The value is a composable slot rather than a string, so AutoPayMethodValue draws it with
        // both the details and the enrollment flag.
        BladeSlotItem(
            title,
            { AutoPayMethodValue(autoPayDetails, autoPayEnrolled) },
            modifier,
            style,
            onClick = onClick,
        )
    }
}

/**
 * With null details the amount is formatted from 0.0. For example, an amountDue of 125.5 is passed
 * as the format argument of CommonStrings.amountFormat, and the same amount appears in
 * PaymentDueAmount.
 */
@Composable
private fun ChangePaymentAmountCta(
    details: CheckoutDetails?,
    onPayBill: () -> Unit,
    onEvent: (CheckoutEvent) -> Unit,
) {
    BladeCard {
        // The tap does not call onPayBill itself; it wraps the callback in PayBillClicked, so
        // whoever handles onEvent decides whether and when to invoke it.
        BladeItem(
            stringResource(PaymentStrings.paymentAmount),
            stringResource(CommonStrings.amountFormat, details?.amountDue ?: 0.0),
            Modifier.testTag("change_payment_amount_cta"),
            bladeTextStyle(colorResource(AppColors.textPrimary)),
            bladeTextStyle(colorResource(AppColors.textPrimary)),
            stringResource(PaymentStrings.changeAmountAction),
            { onEvent(CheckoutEvent.PayBillClicked(onPayBill)) },
        )
    }
}

/**
 * CheckoutBody passes its showPayments flag as the autoPayEnrolled argument, so that flag is what
 * gates the change-date action here.
 */
@Composable
private fun ChangePaymentDateCta(
    autoPayEnrolled: Boolean,
    onPayBill: () -> Unit,
    onEvent: (CheckoutEvent) -> Unit,
) {
    BladeCard {
        // Shows today's date, not the bill's due date, formatted in the America/Los_Angeles time
        // zone. It is recomputed on every recomposition of this card.
        BladeItem(
            stringResource(PaymentStrings.paymentDate),
            DateUtils.formatSlashDate(DateUtils.currentDate(), "America/Los_Angeles"),
            Modifier.testTag("change_payment_date_cta"),
            bladeTextStyle(colorResource(AppColors.textPrimary)),
            bladeValueStyle(colorResource(AppColors.textPrimary)),
            if (autoPayEnrolled) {
                // When the flag is false, both the action label and its callback are null, so the
                // label and handler are always present or absent together.
                stringResource(PaymentStrings.changeDateAction)
            } else {
                null
            },
            if (autoPayEnrolled) {
                { onEvent(CheckoutEvent.ChangePaymentDateClicked(onPayBill)) }
            } else {
                null
            },
        )
    }
}

/**
 * A null CheckoutDetails shows the amount formatted from 0.0 rather than hiding the card.
 */
@Composable
private fun PaymentDueAmount(details: CheckoutDetails?) {
    BladeCard {
        BladeItem(
            stringResource(PaymentStrings.amountDue),
            stringResource(CommonStrings.amountFormat, details?.amountDue ?: 0.0),
            Modifier.testTag("payment_due_amount"),
            bladeTextStyle(colorResource(AppColors.textPrimary)),
            bladeValueStyle(colorResource(AppColors.textPrimary)),
        )
    }
}

/**
 * Both the headline and the due date come from ProductDetails, not CheckoutDetails.
 */
@Composable
private fun PaymentDueOn(details: ProductDetails?) {
    BladeCard {
        val headline =
            if (details?.billing?.autoPay?.isEnrolled == true) {
                // Only an explicit true counts as enrolled; any null link in the billing chain
                // selects the plain headline.
                PaymentStrings.dueOnWithAutoPay
            } else {
                PaymentStrings.paymentDueOn
            }
        val title = stringResource(headline)

        // The safe-call chain can pass null to formatDueDate when details, billing or paymentDue
        // are missing.
        val dueDate = DateUtils.formatDueDate(details?.billing?.paymentDue?.dueDate)

        BladeItem(
            title,
            dueDate,
            Modifier.testTag("payment_due_on"),
            bladeTextStyle(colorResource(AppColors.textPrimary)),
            bladeValueStyle(colorResource(AppColors.textPrimary)),
        )
    }
}

/**
 * With no payment method the value shows the no-method string and the action reads Add; otherwise
 * it shows displayName and reads Update. Both navigation callbacks travel in the one
 * PaymentMethodClicked event, leaving the choice to its handler.
 */
@Composable
private fun PaymentMethodSection(
    paymentMethod: PaymentMethod?,
    onPayBill: () -> Unit,
    onAddNewPaymentMethodType: () -> Unit,
    onEvent: (CheckoutEvent) -> Unit,
) {
    BladeCard {
        BladeItem(
            stringResource(PaymentStrings.paymentMethod),
            paymentMethod?.displayName ?: stringResource(PaymentStrings.noPaymentMethod),
            Modifier.testTag("add_or_update_payment_method_cta"),
            bladeTextStyle(colorResource(AppColors.textPrimary)),
            bladeTextStyle(colorResource(AppColors.textPrimary)),
            stringResource(if (paymentMethod == null) PaymentStrings.addAction else PaymentStrings.updateAction),
            { onEvent(CheckoutEvent.PaymentMethodClicked(onPayBill, onAddNewPaymentMethodType)) },
        )
    }
}

@Composable
private fun AutoPayStatusSection(
    canEnroll: Boolean,
    details: ProductDetails?,
    onWebView: (Any) -> Unit,
    onEvent: (CheckoutEvent) -> Unit,
) {
    // A null product or missing auto pay data counts as not enrolled.
    val enrolled = details?.billing?.autoPay?.isEnrolled == true
    BladeCard {
        // The enroll action appears only when canEnroll (the showAutoPay flag) is true and the
        // product is not enrolled. Otherwise both the label and the callback are null.
        BladeItem(
            stringResource(PaymentStrings.autoPay),
            stringResource(if (enrolled) PaymentStrings.enrolled else PaymentStrings.notEnrolled),
            Modifier.testTag("auto_pay_status"),
            bladeTextStyle(colorResource(AppColors.textPrimary)),
            bladeTextStyle(colorResource(AppColors.textPrimary)),
            if (canEnroll && !enrolled) {
                stringResource(PaymentStrings.enrollAction)
            } else {
                null
            },
            if (canEnroll && !enrolled) {
                { onEvent(CheckoutEvent.OpenAutoPayWebView(onWebView)) }
            } else {
                null
            },
        )
    }
}

@Composable
private fun ReviewPaymentButton(
    reviewPaymentButtonText: String,
    onPayBill: () -> Unit,
    onEnrollInAutoPay: () -> Unit,
    onEvent: (CheckoutEvent) -> Unit,
) {
    // This cast requires the composition to be hosted in an AppCompatActivity; any other context
    // throws ClassCastException. The activity is captured into the click event.
    val hostActivity = LocalContext.current as AppCompatActivity
    BladeCard {
        AcePrimaryButton(
            Modifier.padding(vertical = 24.dp).testTag("review_or_make_additional_payment_cta"),
            reviewPaymentButtonText,
            onClick = {
                onEvent(
                    CheckoutEvent.ReviewPaymentClicked(
                        onPayBill,
                        onEnrollInAutoPay,
                        hostActivity,
                    ),
                )
            },
        )
    }
}

/**
 * Every card built with this wrapper gets 16 dp horizontal padding and ends with a BladeDivider
 * after its content.
 */
@Composable
fun BladeCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        content()
        BladeDivider()
    }
}

/**
 * Membership products get the membership row, which takes precedence over the policy row. The
 * payments row is always shown. A null productDetails shows only the payments row.
 */
@Composable
fun ViewBillSection(
    modifier: Modifier = Modifier,
    productDetails: ProductDetails?,
    onAutoPolicyDetails: (Any) -> Unit,
    onMembership: () -> Unit,
    onEvent: (CheckoutEvent) -> Unit,
) {
    // Same AppCompatActivity precondition as ReviewPaymentButton; the activity goes into the
    // policy and payments events.
    val hostActivity = LocalContext.current as AppCompatActivity
    AceCard(modifier = modifier) {
        Text(
            text = stringResource(PaymentStrings.billingActionsTitle),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(vertical = 24.dp)
                .semantics { heading() }
                .fillMaxWidth(),
            textAlign = TextAlign.Left,
            style = titleStyle(colorResource(AppColors.textPrimary)),
        )
        // This divider separates the heading from the rows; each row then adds its own divider
        // below itself.
        HorizontalDivider(
            thickness = 2.dp,
            color = colorResource(AppColors.divider),
        )

        // Membership products link to the membership; others to the policy when it may be viewed
        if (productDetails?.type == ProductCategory.Type.MEMBERSHIP) {
            IconTextClickableRow(
                modifier = Modifier.testTag("view_membership_cta"),
                painter = painterResource(AppDrawables.icMembership),
                text = stringResource(PaymentStrings.viewMembership),
                onClick = { onEvent(CheckoutEvent.ViewMembershipClicked(onMembership)) },
            )
        } else if (productDetails?.policy?.abilities?.canViewPolicy == true) {
            // canViewPolicy must be exactly true; a null policy or abilities hides the policy row.
            IconTextClickableRow(
                modifier = Modifier.testTag("view_policy_cta"),
                painter = painterResource(AppDrawables.icPolicy),
                text = stringResource(PaymentStrings.viewPolicy),
                onClick = { onEvent(CheckoutEvent.ViewPolicyClicked(onAutoPolicyDetails, hostActivity)) },
            )
        }

        // Unconditional, so the card always contains at least the heading and this row.
        IconTextClickableRow(
            modifier = Modifier.testTag("view_payments_cta"),
            painter = painterResource(AppDrawables.icPayments),
            text = stringResource(PaymentStrings.viewPayments),
            onClick = { onEvent(CheckoutEvent.ViewPaymentsClicked(hostActivity)) },
        )
        // Bottom spacing inside the card after the last row's divider.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Stateless body: all state arrives as parameters and every user action leaves through onEvent.
 * The showMembership flag controls the trailing spacer and PaymentOverlay, and showPolicy controls
 * LoadingOverlay.
 */
@Composable
fun CheckoutBody(
    productDetails: ProductDetails?,
    checkoutDetails: CheckoutDetails?,
    headerTitle: String,
    reviewPaymentButtonText: String?,
    autoPayEnrolled: Boolean,
    showPayments: Boolean,
    showAutoPay: Boolean,
    showMembership: Boolean,
    showPolicy: Boolean,
    onPaymentConfirmation: () -> Unit,
    onPaymentErrorEditPaymentMethod: (Any) -> Unit,
    onPaymentError: (Any) -> Unit,
    onPayBill: () -> Unit,
    onEnrollInAutoPay: () -> Unit,
    onAutoPolicyDetails: (Any) -> Unit,
    onAddNewPaymentMethodType: () -> Unit,
    onMembership: () -> Unit,
    onWebView: (Any) -> Unit,
    onEvent: (CheckoutEvent) -> Unit,
) {
    // A Box lets the overlays below stack on top of the list in declaration order.
    Box(modifier = Modifier.fillMaxSize()) {
        // The remembered list state keeps the scroll position across recompositions caused by new
        // flow values.
        val state = rememberLazyListState()
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
        ) {
            // 1) Payment section
            item {
                // All payment cards sit in one lazy item, so they compose and scroll as a single
                // unit.
                Text(text = headerTitle)
                PaymentDueAmount(checkoutDetails)
                PaymentDueOn(productDetails)
                ChangePaymentAmountCta(checkoutDetails, onPayBill, onEvent)
                ChangePaymentDateCta(showPayments, onPayBill, onEvent)
                PaymentMethodSection(
                    productDetails?.billing?.paymentMethod,
                    onPayBill,
                    onAddNewPaymentMethodType,
                    onEvent,
                )
                AutoPayStatusSection(showAutoPay, productDetails, onWebView, onEvent)
                // AutoPayPaymentMethodSection appears only when the billing has auto pay details;
                // the non-null value is passed in as it.
                productDetails?.billing?.autoPay?.let {
                    AutoPayPaymentMethodSection(autoPayEnrolled, it, onWebView, onEvent)
                }
                // A null button text hides the review button entirely.
                reviewPaymentButtonText?.let {
                    ReviewPaymentButton(it, onPayBill, onEnrollInAutoPay, onEvent)
                }
            }

            // 2) View your bill section
            item {
                ViewBillSection(
                    productDetails = productDetails,
                    onAutoPolicyDetails = onAutoPolicyDetails,
                    onMembership = onMembership,
                    onEvent = onEvent,
                )
            }

            // 3) Bottom spacer
            item {
                // Reserves 250 dp at the end of the list under the same flag that shows
                // PaymentOverlay. When the flag is false, this item is empty.
                if (showMembership) {
                    Spacer(modifier = Modifier.fillMaxWidth().height(250.dp))
                }
            }
        }

        // Payment overlay shown over the list
        if (showMembership) {
            // The first argument is whether any amount is due. For example, null details give 0.0
            // and false, while 42.1 gives true.
            val amountDue = checkoutDetails?.amountDue ?: 0.0
            // The trailing lambda sends ProcessPayment with the confirmation and both error
            // callbacks, for the event handler to choose among.
            PaymentOverlay(amountDue > 0.0, amountDue, false) {
                onEvent(
                    CheckoutEvent.ProcessPayment(
                        onPaymentConfirmation,
                        onPaymentErrorEditPaymentMethod,
                        onPaymentError,
                    ),
                )
            }
        }
        // Declared last in the Box, so it draws above both the list and the payment overlay.
        LoadingOverlay(showPolicy)
    }
}

@Composable
internal fun CheckoutScreen(
    viewModel: ViewAndManageBillViewModel,
    onPaymentConfirmation: () -> Unit,
    onPaymentErrorEditPaymentMethod: (Any) -> Unit,
    onPaymentError: (Any) -> Unit,
    onAddNewPaymentMethodType: () -> Unit,
    onPayBill: () -> Unit,
    onEnrollInAutoPay: () -> Unit,
    onMembership: () -> Unit,
    onAutoPolicyDetails: (Any) -> Unit,
    onWebView: (Any) -> Unit,
    onBack: () -> Unit,
) {
    // ON_START fires each time the screen comes back to the started state, such as on returning
    // from another activity. ScreenStarted can therefore be sent many times, not just once.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(CheckoutEvent.ScreenStarted)
    }

    // Snackbar state
    val snackbarHostState = remember { SnackbarHostState() }

    // Screen state
    val productDetails by viewModel.productDetails.collectAsState()
    // Each delegated state reads the flow's latest value. A new emission on any of these flows
    // recomposes this screen and passes fresh values to CheckoutBody.
    val checkoutDetails by viewModel.checkoutDetails.collectAsState()
    val headerTitle by viewModel.headerTitle.collectAsState()
    val reviewPaymentButtonText by viewModel.reviewPaymentButtonText.collectAsState()
    val autoPayEnrolled by viewModel.autoPayEnrolled.collectAsState()
    val showPayments by viewModel.showPayments.collectAsState()
    val showAutoPay by viewModel.showAutoPay.collectAsState()
    val showMembership by viewModel.showMembership.collectAsState()
    val showPolicy by viewModel.showPolicy.collectAsState()

    // Scrolling is left to CheckoutBody's own LazyColumn, so the scaffold is told not to scroll.
    AceScaffold(
        topBar = {
            AceTopBar(
                stringResource(CommonStrings.payBillTitle),
                // Back navigation is hidden while showPolicy is set
                onBack =
                    if (showPolicy) {
                        // The same showPolicy flag also shows LoadingOverlay in the body, so the
                        // back action is missing exactly while that overlay is composed.
                        null
                    } else {
                        { viewModel.onEvent(CheckoutEvent.BackClicked(onBack)) }
                    },
            )
        },
        snackbarHostState = snackbarHostState,
        viewModel = viewModel,
        scrollable = false,
    ) {
        // Card actions reach the view model through this method reference. The top bar's back
        // action calls viewModel.onEvent directly.
        CheckoutBody(
            productDetails = productDetails,
            checkoutDetails = checkoutDetails,
            headerTitle = headerTitle,
            reviewPaymentButtonText = reviewPaymentButtonText,
            autoPayEnrolled = autoPayEnrolled,
            showPayments = showPayments,
            showAutoPay = showAutoPay,
            showMembership = showMembership,
            showPolicy = showPolicy,
            onPaymentConfirmation = onPaymentConfirmation,
            onPaymentErrorEditPaymentMethod = onPaymentErrorEditPaymentMethod,
            onPaymentError = onPaymentError,
            onPayBill = onPayBill,
            onEnrollInAutoPay = onEnrollInAutoPay,
            onAutoPolicyDetails = onAutoPolicyDetails,
            onAddNewPaymentMethodType = onAddNewPaymentMethodType,
            onMembership = onMembership,
            onWebView = onWebView,
            onEvent = viewModel::onEvent,
        )
    }
}
