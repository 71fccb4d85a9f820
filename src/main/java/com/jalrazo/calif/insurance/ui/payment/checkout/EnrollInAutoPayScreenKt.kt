/*
 * Shows the enroll-in-auto-pay prompt: a heading, an HTML body with a tappable terms link, and Yes
 * and No buttons. The screen composable reads the body text from the view model's flow and hands
 * it to a stateless content composable. Every user action becomes an `EnrollInAutoPayEvent` sent
 * to `viewModel.onEvent`, with the navigation callback wrapped in the event instead of being
 * called here.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.ClickableHtmlText
import unnamed.ClickableSpan
import unnamed.ColorTokens
import unnamed.DebugScreen
import unnamed.Divider
import unnamed.OutlinedTextButton
import unnamed.ScaffoldState
import unnamed.StringIds
import unnamed.TitleBar
import unnamed.WebViewRequest2
import unnamed.bodyTextStyle
import unnamed.headingTextStyle

/**
 * Wires the view model to the content. The back, pay and web-view navigation lambdas are only
 * passed along inside events, never called directly.
 */
@Composable
fun EnrollInAutoPayScreen(
    viewModel: EnrollInAutoPayViewModel,
    onPayBill: () -> Unit,
    onWebView: (WebViewRequest2) -> Unit,
    onBack: () -> Unit,
) {
    // Remembered so the scaffold state survives recomposition instead of being recreated on each
    // pass.
    val scaffoldState: ScaffoldState = remember { ScaffoldState() }
    // The flow holds the body text as a String. Each new value recomposes the content with the
    // updated text.
    val data by viewModel.inputFlow.collectAsState()

    // Fires each time the lifecycle reaches ON_START, not only on first composition, so returning
    // from the background sends `ViewStartEvent` again.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(EnrollInAutoPayEvent.ViewStartEvent)
    }

    DebugScreen(
        topBar = {
            TitleBar(
                title = stringResource(StringIds.enrollInAutoPayTitle),
                onBack = { viewModel.onEvent(EnrollInAutoPayEvent.BackEvent(onBack)) }
            )
        },
        scaffoldState = scaffoldState,
        viewModel = viewModel,
        // The content below scrolls on its own
        scrollable = false,
    ) {
        // Passing `viewModel::onEvent` keeps the content free of the view model, so it can be
        // previewed or tested with any event handler.
        EnrollInAutoPayContent(
            enrollInAutoPayText = data,
            onPayBill = onPayBill,
            onWebView = onWebView,
            onEvent = viewModel::onEvent,
        )
    }
}

/**
 * Stateless: it renders the given text and turns taps into events without holding any state of its
 * own.
 */
@Composable
fun EnrollInAutoPayContent(
    enrollInAutoPayText: String,
    onPayBill: () -> Unit,
    onWebView: (WebViewRequest2) -> Unit,
    onEvent: (event: EnrollInAutoPayEvent) -> Unit,
) {
    // Scrolling lives on this outer column, which is why `DebugScreen` is told `scrollable =
    // false`. Padding is applied before the scroll, so it stays fixed around the scrolling area.
    Column(
        modifier = Modifier
            .background(color = colorResource(ColorTokens.background))
            .padding(vertical = 16.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        Divider()

        Column(
            modifier = Modifier
                .background(color = colorResource(ColorTokens.surface))
                .padding(all = 16.dp),
            verticalArrangement = Arrangement.spacedBy(space = 16.dp)
        ) {
            Text(
                text = stringResource(StringIds.enrollInAutoPayHeading),
                style = headingTextStyle(colorResource(ColorTokens.textPrimary))
            )

            // Only the span labelled "Terms and Conditions" is tappable. Its tap sends an event
            // carrying `onWebView`, and the button role lets accessibility services announce the
            // text as actionable.
            ClickableHtmlText(
                text = enrollInAutoPayText,
                clickableTextLinkInfos = listOf(
                    ClickableSpan(
                        text = "Terms and Conditions",
                        onClick = {
                            onEvent(EnrollInAutoPayEvent.TermsAndConditionsEvent(onWebView))
                        },
                        style = SpanStyle(
                            color = colorResource(ColorTokens.link),
                            textDecoration = TextDecoration.Underline,
                        )
                    )
                ),
                modifier = Modifier
                    .testTag("terms_and_conditions_cta")
                    .semantics { role = Role.Button },
                style = bodyTextStyle(colorResource(ColorTokens.textPrimary))
            )

            // Yes and No both carry the same `onPayBill` callback. The view model tells the two
            // choices apart only by the event type.
            OutlinedTextButton(
                modifier = Modifier.testTag("yes_cta"),
                label = stringResource(StringIds.yes),
                onClick = {
                    onEvent(EnrollInAutoPayEvent.YesEvent(onPayBill))
                }
            )
            // Declining enrollment still leads on to paying the bill, through the same callback as
            // Yes.
            OutlinedTextButton(
                modifier = Modifier.testTag("no_cta"),
                label = stringResource(StringIds.no),
                onClick = {
                    onEvent(EnrollInAutoPayEvent.NoEvent(onPayBill))
                }
            )
        }
    }
}
