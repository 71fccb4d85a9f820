/*
 * Builds a Compose feedback form that reads its values from the view model's form-state map and
 * turns every user action into a FeedbackEvent sent through onEvent. FeedbackScreen collects that
 * map and creates the host-activity callbacks for success and failure. FeedbackContent passes the
 * map and callbacks down to the text field, the switch and the button. The map must hold
 * PaymentMethodField entries under "contact_me" and "feedback_text", because each reader uses !!
 * and a cast, and a missing or wrongly typed entry throws during composition. A submission starts
 * either from the button, with a null model, or from each non-null value the optional state flow
 * emits.
 */
package com.jalrazo.calif.account.ui.feedback

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import java.util.HashMap
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.BaseButton
import unnamed.ColorTokens
import unnamed.ContactMeModel
import unnamed.DebugScreen
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.PaymentMethodField
import unnamed.R
import unnamed.StringUtils
import unnamed.SwitchRow
import androidx.compose.material3.Text
import unnamed.TextFieldRow
import unnamed.TitleBar
import unnamed.User
import unnamed.WhiteContentSection
import unnamed.bodyTextStyle
import unnamed.hasSummaryEnabled
import unnamed.asBooleanField
import unnamed.asTextField
import unnamed.headerTextStyle
import unnamed.showInfoDialog
import unnamed.subtitleTextStyle

/**
 * The label follows the contact_me switch: true shows call_me_button and false shows
 * send_message_button. The value is cast to Boolean, so a non-Boolean field value throws.
 * hasSummary is worked out from the whole map by hasSummaryEnabled and passed to BaseButton
 * unchanged.
 */
@Composable
private fun ContactMeButton(
  inputFieldsList: HashMap<String, Any>,
  onContactMe: () -> Unit,
  onFeedbackSent: (ContactMeModel?) -> Unit,
  onFeedbackError: () -> Unit,
  onEvent: (FeedbackEvent) -> Unit,
) {
  val hasSummary = hasSummaryEnabled(inputFieldsList)
  val checked = (inputFieldsList["contact_me"]!! as PaymentMethodField).asBooleanField().value as Boolean
  val modifier = Modifier.fillMaxWidth().height(48.dp)
  val contactMeString = if (checked) stringResource(R.string.call_me_button) else stringResource(R.string.send_message_button)
  BaseButton(
    modifier = modifier,
    hasSummary = hasSummary,
    text = contactMeString
  ) {
   // A click only dispatches an event, and the three callbacks run wherever the view model handles
   // SubmitFeedbackEvent.
   sendFeedback(onEvent, onContactMe, onFeedbackSent, onFeedbackError)
  }
}

private fun sendFeedback(
  onEvent: (FeedbackEvent) -> Unit,
  onContactMe: () -> Unit,
  onFeedbackSent: (ContactMeModel?) -> Unit,
  onFeedbackError: () -> Unit,
) {
  // contactMeModel is always null here, so a button submission carries no model. Only the flow
  // collector in FeedbackScreen submits with one.
  onEvent(
    FeedbackEvent.SubmitFeedbackEvent(
      contactMeModel = null,
      onContactMe = onContactMe,
      onFeedbackSent = onFeedbackSent,
      onFeedbackError = onFeedbackError,
    )
  )
}

@Composable
private fun ContactMeSwitch(inputFieldsList: HashMap<String, Any>, onEvent: (FeedbackEvent) -> Unit) {
  val switchLabel = stringResource(R.string.feedback_contact_me_switch_label)
  // The switch shows whatever the map holds at recomposition. A toggle only emits an event, so the
  // switch changes only after the view model publishes an updated map.
  var contactMe = inputFieldsList["contact_me"]!! as PaymentMethodField
  var value = contactMe.asBooleanField()
  SwitchRow(
    label = switchLabel,
    state = value,
    modifier = Modifier.testTag("ContactMeSwitch"),
    onValueChange = { onContactMeToggled(onEvent, it) }
  )

  val subtitleText = stringResource(R.string.feedback_contact_me_switch_subtitle)
  Text(
    text = subtitleText,
    style = subtitleTextStyle(
      color = colorResource(ColorTokens.subtitleText),
      lineHeight = 20.sp,
    ),
    modifier = Modifier.padding(horizontal = 16.dp),
  )
}

private fun onContactMeToggled(onEvent: (FeedbackEvent) -> Unit, value: Boolean) {
  // This key must match the "contact_me" lookups in ContactMeSwitch and ContactMeButton, or
  // toggles would never appear on screen.
  onEvent(FeedbackEvent.InputFieldUpdateEvent("contact_me", value))
}

@Composable
private fun HeaderSection(user: User?) {
  val subtitle = resolveSubtitle(user)

  Text(
    text = subtitle,
    style = headerTextStyle(
      color = colorResource(ColorTokens.titleText),
    ),
  )

  Spacer(Modifier.height(8.dp))

  val bodyText = stringResource(R.string.contact_me_info)
  Text(
    text = bodyText,
    style = bodyTextStyle(),
  )
}

@Composable
private fun resolveSubtitle(user: User?): String = user?.displayName()?.let {
  val formattedUserName = StringUtils.normalizeWordCase(it)
  stringResource(R.string.name_info, formattedUserName)
} ?: run {
  val contactMeAnyoneText = stringResource(R.string.contact_me_anyone_info)
  contactMeAnyoneText
}

@Composable
private fun FeedbackTextField(inputFieldsList: HashMap<String, Any>, onEvent: (FeedbackEvent) -> Unit) {
  val feedbackLabel = stringResource(R.string.feedback_label)
  val feedbackTextValue = inputFieldsList["feedback_text"]!! as PaymentMethodField
  // Like the switch, the text shown comes only from the map, and each keystroke goes back through
  // an InputFieldUpdateEvent.
  val feedbackText = feedbackTextValue.asTextField()
  TextFieldRow(
    label = feedbackLabel,
    text = feedbackText,
    modifier = Modifier.testTag("Feedback"),
  ) { onFeedbackTextChanged(onEvent, it) }
}

private fun onFeedbackTextChanged(onEvent: (FeedbackEvent) -> Unit, inputTextValue: String) {
  // "feedback_text" must match the key read by FeedbackTextField.
  onEvent(FeedbackEvent.InputFieldUpdateEvent("feedback_text", inputTextValue))
}

@Composable
private fun FeedbackContent(
  user: User?,
  inputFieldsMap: HashMap<String, Any>,
  onContactMe: () -> Unit,
  onFeedbackSent: (ContactMeModel?) -> Unit,
  onFeedbackError: () -> Unit,
  onEvent: (FeedbackEvent) -> Unit,
) {
  WhiteContentSection {
    Column(
      modifier = Modifier
        .verticalScroll(rememberScrollState()),
    ) {
      Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Spacer(Modifier.height(24.dp))
        HeaderSection(user)
        Spacer(Modifier.height(16.dp))
        FeedbackTextField(inputFieldsMap, onEvent)
      }
      // The switch sits outside the padded columns so its row spans the full width. Its subtitle
      // adds its own 16dp horizontal padding.
      ContactMeSwitch(inputFieldsMap, onEvent)
      Column(
        modifier = Modifier
          .padding(horizontal = 16.dp)
          .padding(top = 16.dp),
      ) {
        ContactMeButton(inputFieldsMap, onContactMe, onFeedbackSent, onFeedbackError, onEvent)
        Spacer(Modifier.height(16.dp))
      }
    }
  }
}

@Composable
public fun FeedbackScreen(
  viewModel: FeedbackViewModel,
  state: StateFlow<ContactMeModel?>?,
  onContactMe: () -> Unit,
  onBack: () -> Unit,
) {
  // This is called directly during composition, not remembered, so it runs again on every
  // recomposition of FeedbackScreen.
  val user = viewModel.getUserProfile()
  // The cast fails unless the composition's context is an AppCompatActivity, and both callbacks
  // below depend on it.
  val hostActivity = LocalContext.current as AppCompatActivity
  val inputFieldsHashMap by viewModel.getFormStateFlow().collectAsState()

  val coroutineScope = rememberCoroutineScope()

  // The model, which may be null, goes back under ARGS_CONTACT_ME_MODEL with RESULT_OK, and the
  // activity then finishes.
  val onFeedbackSent: (ContactMeModel?) -> Unit = {
    val result = Intent()
    result.putExtra("ARGS_CONTACT_ME_MODEL", it)
    hostActivity.setResult(Activity.RESULT_OK, result)
    hostActivity.finish()
  }

  val onFeedbackError: () -> Unit = {
    hostActivity.showInfoDialog(
      R.string.feedback_error_title,
      R.string.feedback_error_message,
      R.string.feedback_error_button
    )
  }

  LifecycleEventEffect(Lifecycle.Event.ON_START) {
    // This fires each time the lifecycle reaches ON_START, including a return from the background,
    // not only on first display.
    viewModel.onEvent(FeedbackEvent.ViewStartEvent)
  }

  // Submits every non-null model emitted by the given flow.
  LaunchedEffect(true) {
    // The collector is launched in the remembered composition scope, not the effect's own scope.
    // The key true starts it once, and it lasts until the screen leaves composition. A null state
    // means nothing is collected.
    coroutineScope.launch {
      state?.collectLatest {
        if (it != null) {
          viewModel.onEvent(
            FeedbackEvent.SubmitFeedbackEvent(
              contactMeModel = it,
              onContactMe = onContactMe,
              onFeedbackSent = onFeedbackSent,
              onFeedbackError = onFeedbackError,
            )
          )
        }
      }
    }
  }

  // onEvent is bound as a method reference, so every child event goes straight to the view model
  // that DebugScreen also receives.
  DebugScreen(
    titleBar = {
      TitleBar(
        title = stringResource(R.string.main_menu_item_feedback),
        onBackClicked = onBack,
        actionIcon = null
      )
    },
    viewModel = viewModel,
    screenContent = {
      FeedbackContent(
        user = user,
        inputFieldsMap = inputFieldsHashMap,
        onContactMe = onContactMe,
        onFeedbackSent = onFeedbackSent,
        onFeedbackError = onFeedbackError,
        onEvent = viewModel::onEvent
      )
    }
  )
}
