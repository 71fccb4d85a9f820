/*
 * Shows a payment failure screen that offers either a retry or a way to reach an agent, depending
 * on isRetryable. PaymentErrorScreen collects the phone number from the view model, reads its
 * user, sends a start event on each ON_START, and places PaymentErrorContent inside a debug
 * scaffold whose top bar back action also goes through the view model. PaymentErrorContent holds
 * no state of its own: each button and the phone link become an event passed to onEvent, carrying
 * the navigation callbacks instead of calling them directly. The body stays empty until the view
 * model has a user.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutRetryEvent as PaymentErrorEvent
import unnamed.ColorTokens as ColorIds
import unnamed.DebugScreen
import unnamed.LinkText
import unnamed.ScaffoldState
import unnamed.StringIds
import unnamed.StringIds as ActionStringIds
import unnamed.CheckoutStrings as CommonStringIds
import unnamed.TextLink
import unnamed.TextStyles.createHeadlineStyle
import unnamed.TextStyles.createMediumBodyStyle as createH5TextStyle
import unnamed.TopAppBar
import unnamed.User
import unnamed.WhiteContentSection
import unnamed.filledButton
import unnamed.outlinedTextButton

@Composable
fun PaymentErrorScreen(
    viewModel: PaymentErrorViewModel,
    isRetryable: Boolean,
    onAddNewPaymentMethodType: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onPayBill: () -> Unit,
) {
    val scaffoldState = remember { ScaffoldState() }
    // Collected as state so the message text and the call link recompose whenever a new number is
    // emitted.
    val phoneNumber = viewModel.phoneNumber.collectAsState()
    val user = viewModel.user
    // This runs on every recomposition, so the view model field tracks the latest isRetryable
    // before events from this composition are handled.
    viewModel.isPaymentMethodDeleted = isRetryable
    // Fires each time the lifecycle reaches ON_START, including a return from the background, not
    // only on first composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.handleEvent(PaymentErrorEvent.PayBillViewStartEvent)
    }
    DebugScreen(
        topBar = {
            TopAppBar(
                stringResource(CommonStringIds.paymentErrorTitle),
                handleBack = {
                    viewModel.handleEvent(PaymentErrorEvent.PayBillBackEvent(onPayBill))
                },
                actions = null,
            )
        },
        scaffoldState = scaffoldState,
        viewModel = viewModel,
    ) {
        // With a null user nothing is drawn under the top bar; only the scaffold and back action
        // remain.
        user?.let {
            PaymentErrorContent(
                phoneNumber.value,
                it,
                isRetryable,
                onAddNewPaymentMethodType,
                onPayBill,
                onPhoneNumber,
                viewModel::handleEvent,
            )
        }
    }
}

@Composable
fun PaymentErrorContent(
    phoneNumber: String,
    user: User,
    isRetryable: Boolean,
    onAddNewPaymentMethodType: () -> Unit,
    onPayBill: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onEvent: (PaymentErrorEvent) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        WhiteContentSection(PaddingValues(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 36.dp)) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The headline and body below switch together on the same flag, so a retryable
                // error never shows contact details.
                val message = if (isRetryable) StringIds.retryableHeadline else StringIds.headline
                Text(
                    stringResource(message),
                    style = createHeadlineStyle(),
                )
                val body = if (isRetryable) {
                    stringResource(StringIds.retryableMessage)
                } else {
                    // A null email becomes an empty string, so the message still formats but has
                    // no address in it.
                    stringResource(StringIds.contactEmailMessage, user.email.orEmpty())
                }
                Text(
                    body,
                    style = createH5TextStyle(colorResource(ColorIds.textPrimary)),
                )
                if (!isRetryable) {
                    // Weight in this Column gives the link text the column's leftover height,
                    // pushing the two buttons below it down when the column is bounded.
                    val linkModifier = Modifier.weight(1f)
                    val linkTextStyle = createH5TextStyle(colorResource(ColorIds.headingColor))
                    // The phone number inside the message is a tappable link that calls the agent.
                    LinkText(
                        stringResource(StringIds.callPhoneNumberMessage, phoneNumber),
                        listOf(
                            TextLink(
                                phoneNumber,
                                { onEvent(PaymentErrorEvent.CallAgentEvent(onPhoneNumber)) },
                                SpanStyle(
                                    color = colorResource(ColorIds.link),
                                    textDecoration = TextDecoration.Underline,
                                ),
                            )
                        ),
                        linkModifier,
                        linkTextStyle,
                    )
                    // Sends the same CallAgentEvent as the tappable number in the link, so both
                    // paths behave alike.
                    filledButton(
                        modifier = Modifier.testTag("call_agent_cta"),
                        text = stringResource(StringIds.callAgent),
                    ) { onEvent(PaymentErrorEvent.CallAgentEvent(onPhoneNumber)) }
                    // The test tags give UI tests a stable way to find each button, independent of
                    // the localized label.
                    outlinedTextButton(
                        modifier = Modifier.testTag("back_cta"),
                        text = stringResource(StringIds.back),
                    ) { onEvent(PaymentErrorEvent.PayBillBackEvent(onPayBill)) }
                } else {
                    // Takes the leftover height so the single retry button sits at the bottom,
                    // matching where the buttons land in the other branch.
                    Spacer(Modifier.weight(1f))
                    // Both callbacks travel with the event, so the handler chooses between paying
                    // the bill again and adding a new payment method.
                    filledButton(
                        modifier = Modifier.testTag("retry_cta"),
                        text = stringResource(ActionStringIds.retry),
                    ) { onEvent(PaymentErrorEvent.RetryEvent(onPayBill, onAddNewPaymentMethodType)) }
                }
            }
        }
    }
}
