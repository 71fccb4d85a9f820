/*
 * Builds the welcome screen. WelcomeScreen passes the view model's field map into WelcomeContent.
 * WelcomeContent draws a scrolling gradient page with a logo, title, intro text and banner,
 * followed by a terms-and-privacy checkbox and a get-started button. The content holds no state of
 * its own: every user action, including checkbox toggles and link taps, is sent as a WelcomeEvent
 * through onEvent. The view model's flow then feeds a new map back in, so the checkbox and the
 * button's enabled flag redraw from what the view model stores.
 */
package com.jalrazo.calif.ubi.ui.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.jalrazo.calif.ubi.R
import com.jalrazo.calif.R as StringR

import unnamed.ClickableSpan
import unnamed.ClickableHtmlText as ClickableSpanText
import com.jalrazo.calif.ubi.ui.welcome.WelcomeEvent as UbiWelcomeEvent
import unnamed.ScaffoldState
import unnamed.copyField
import unnamed.PaymentMethodField
import unnamed.SettingsPanel
import unnamed.TextInputField
import unnamed.bodyTextStyle
import unnamed.hasSummaryEnabled
import unnamed.labelTextStyle
import unnamed.onLifecycle
import unnamed.titleTextStyle
import unnamed.toggleButton

@Composable
fun WelcomeScreen(
  viewModel: UbiWelcomeViewModel,
  onGetStarted: () -> Unit,
  onWebView: (String) -> Unit,
) {
  // Remembered so the same instance is handed to SettingsPanel on every recomposition instead of a
  // new one each time.
  val snackbarHostState = remember { ScaffoldState() }
  // Each map emitted by inputFields recomposes the screen and passes the new map down to the
  // content.
  val state by viewModel.inputFields.collectAsState()
  // The start event is tied to the lifecycle's ON_START event rather than to the first
  // composition.
  onLifecycle(Lifecycle.Event.ON_START) {
    viewModel.onEvent(UbiWelcomeEvent.ViewStartEvent)
  }
  SettingsPanel(
    snackbarHostState,
    viewModel,
  ) {
    WelcomeContent(
      inputFieldsMap = state,
      onGetStarted = onGetStarted,
      onWebView = onWebView,
      onEvent = viewModel::onEvent,
    )
  }
}

@Composable
fun WelcomeContent(
  inputFieldsMap: HashMap<String, PaymentMethodField>,
  onGetStarted: () -> Unit,
  onWebView: (String) -> Unit,
  onEvent: (UbiWelcomeEvent) -> Unit,
) {
  // The map must contain this key; if it is absent, !! throws a NullPointerException and the
  // screen cannot compose. The same key string is repeated in the update event below, so both
  // places must change together.
  val termsAndPrivacyCheckboxInputField = inputFieldsMap["terms_and_privacy_checkbox"]!!.copyField()

  //region Gradient
  val startColor = Color(0xFF1A79C7)
  // The gradient runs from the first colour at the top to the second at the bottom. Because
  // background comes before verticalScroll in the modifier chain, it covers the visible area and
  // stays in place while the content scrolls.
  val endColor = Color(0xFF38B1E5)
  //endregion
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(brush = Brush.verticalGradient(listOf(startColor, endColor)))
      .verticalScroll(rememberScrollState()),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Column(
      modifier = Modifier.weight(0.6f),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Image(
        painter = painterResource(id = R.drawable.logo_square_blue_bg),
        contentDescription = stringResource(StringR.string.logo_description),
        modifier = Modifier.padding(top = 70.dp),
      )

      Text(
        stringResource(id = R.string.ubi_welcome_title),
        modifier = Modifier
          .padding(horizontal = 24.dp)
          .padding(top = 16.dp)
          .fillMaxWidth(),
        style = titleTextStyle(colorResource(R.color.welcome_text)),
      )

      Text(
        text = stringResource(id = R.string.ubi_introduction_text_2),
        modifier = Modifier
          .padding(horizontal = 24.dp)
          .fillMaxWidth(),
        style = bodyTextStyle(colorResource(R.color.welcome_text)),
      )

      // A null description marks the banner as decorative, so accessibility services skip it.
      Image(
        painter = painterResource(id = R.drawable.ubi_banner),
        contentDescription = null,
        modifier = Modifier.padding(top = 24.dp),
      )
    }

    // Arrangement.Bottom pushes the checkbox and button to the bottom of this section. The two
    // padding calls stack, so the bottom gap is 16 + 48 = 64dp.
    Column(
      modifier = Modifier
        .weight(0.4f)
        .padding(16.dp)
        .padding(bottom = 48.dp),
      verticalArrangement = Arrangement.Bottom,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The terms and privacy strings are inserted into the sentence here and reused below as span
      // labels, so the labels are the same text that appears inside the sentence.
      val checkboxText = stringResource(
        id = R.string.ubi_checkbox_text,
        stringResource(id = R.string.terms),
        stringResource(id = R.string.privacy),
      )

      // The stored value is cast to Boolean, so a non-Boolean value throws ClassCastException when
      // tapped. For example, a stored false sends an event carrying true.
      TextInputField(
        inputField = termsAndPrivacyCheckboxInputField,
        onValueChange = {
          // Toggles the stored value; the callback's argument is not used.
          onEvent(
            UbiWelcomeEvent.InputFieldUpdateEvent(
              "terms_and_privacy_checkbox",
              !(termsAndPrivacyCheckboxInputField.value as Boolean),
            ),
          )
        },
        text = checkboxText,
        colors = CheckboxDefaults.colors(
          checkedColor = colorResource(R.color.welcome_text),
          uncheckedColor = colorResource(R.color.welcome_text),
          checkmarkColor = colorResource(R.color.welcome_checkmark),
        ),
        additionalText = {
          ClickableSpanText(
            checkboxText,
            listOf(
              ClickableSpan(stringResource(id = R.string.terms)) {
                // The tap does not open a page directly. The event carries a callback, and
                // whatever invokes it supplies the object whose url is passed to onWebView.
                onEvent(UbiWelcomeEvent.TermsOfUseEvent { onWebView(it.url) })
              },
              ClickableSpan(stringResource(id = R.string.privacy)) {
                onEvent(UbiWelcomeEvent.PrivacyPolicyEvent { onWebView(it.url) })
              },
            ),
            Modifier.padding(horizontal = 8.dp),
            labelTextStyle(colorResource(R.color.welcome_text)),
          )
        },
      )

      Spacer(modifier = Modifier.padding(top = 36.dp))

      // The enabled flag is computed by hasSummaryEnabled over the whole map, not from the
      // checkbox alone. The click wraps onGetStarted in an event, so navigation happens only if
      // the view model invokes it.
      toggleButton(
        onClick = {
          onEvent.invoke(UbiWelcomeEvent.GetStartedEvent(onGetStarted))
        },
        text = stringResource(id = R.string.getstarted),
        enabled = inputFieldsMap.hasSummaryEnabled(),
      )
    }
  }
}
