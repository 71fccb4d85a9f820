/*
 * Renders a credential recovery flow in Jetpack Compose: the user picks a forgot-username or
 * forgot-password mode, enters a membership number, username and ZIP code, submits, and then sees
 * one outcome panel. CredentialRecoveryScreen collects the view model's flows as state and passes
 * plain values down to CredentialRecoveryContent. CredentialRecoveryContent picks either the input
 * form or an outcome panel from the result state. Every user action becomes a
 * CredentialRecoveryEvent sent through obtainEvent, and each navigation callback from the caller
 * travels inside such an event instead of being called here. The field map must hold entries under
 * "username", "zip_code" and "membership_number", and a scanned card comes back through an
 * activity result launcher as a membership number update.
 */
package com.jalrazo.calif.account.ui.login.v2

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jalrazo.calif.account.ui.membership.membershipCardScan.MembershipCardScanActivity
import unnamed.LinkText as AAAHelpTextLink
import unnamed.SelectableRow as AAAMediumButton
import unnamed.PrimaryButton as AAATextButton
import unnamed.TextFieldDecorationBox as AAATextField
import unnamed.PaymentMethodField as AAATextFieldState
import unnamed.TopBar as AAATopAppBar
import unnamed.BaseScreen
import unnamed.CredentialRecoveryMode
import unnamed.MembershipNumberField as MembershipNumberTextField
import unnamed.MessageHostState
import unnamed.R
import unnamed.TextLink as TextLinkItem
import unnamed.WebViewInfo
import unnamed.WhiteContentSection
import unnamed.TextStyles.bodyStyle
import unnamed.isReadyToSubmit as canSubmit
import unnamed.TextStyles.headlineStyle
import unnamed.TextStyles.labelStyle
import unnamed.TextStyles.titleStyle

/**
 * Connects the view model to the content. It owns the card scan launcher, sends ViewStartEvent
 * with the caller's zipCode on start, and turns each view model flow into Compose state, so any
 * emission recomposes the content with new values. The navigation callbacks are never called here;
 * they are forwarded down and end up inside events.
 */
@Composable
internal fun CredentialRecoveryScreen(
    viewModel: CredentialRecoveryViewModel,
    zipCode: String,
    onAccountLookup: (String?, String?, String?) -> Unit,
    onOneTimePin: () -> Unit,
    onWebView: (WebViewInfo) -> Unit,
    onBack: () -> Unit
) {
    // The cast requires the composition to be hosted by an AppCompatActivity; any other context
    // type throws ClassCastException. The activity is used only as the Context for the scan
    // Intent.
    val activity = LocalContext.current as AppCompatActivity
    // Runs when the scan activity finishes. Only a RESULT_OK result carrying a non-null
    // MEMBERSHIP_NUMBER string extra changes anything; a cancel, any other result code or a
    // missing extra leaves the field as it was.
    val scanCardLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The scanned value is sent as the same InputFieldUpdateEvent under the same
            // "membership_number" key as typed input, so the view model receives it in the same
            // form as a keystroke.
            result.data?.getStringExtra("MEMBERSHIP_NUMBER")?.let { membershipNumber ->
                viewModel.obtainEvent(
                    CredentialRecoveryEvent.InputFieldUpdateEvent("membership_number", membershipNumber)
                )
            }
        }
    }
    // This lambda is the only place the scanner is launched. The field does not call it directly:
    // CheckUncheckInputField wraps it in a ScanCardEvent, so the scanner opens only if the view
    // model invokes it.
    val onMembershipCardScan = {
        scanCardLauncher.launch(Intent(activity, MembershipCardScanActivity::class.java))
    }

    // LifecycleEventEffect fires on every ON_START, not once per composition. Each time the host
    // comes back to the started state, for example after being sent to the background,
    // ViewStartEvent is sent again with the same zipCode.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.obtainEvent(CredentialRecoveryEvent.ViewStartEvent(zipCode))
    }

    // The host state is remembered so it stays the same object across recompositions. It is handed
    // only to BaseScreen.
    val messageHostState = remember { MessageHostState() }

    // Each collectAsState subscribes to one view model flow. A new emission from any of them
    // recomposes this function and passes the new value down.
    val credentialRecoveryMode by viewModel.getLookupMode().collectAsState()
    val inputFieldsMap by viewModel.getFields().collectAsState()
    val resultState by viewModel.getOutcome().collectAsState()
    val usernameLabel by viewModel.getUsernameLabel().collectAsState()
    val resultMessage by viewModel.getResultMessage().collectAsState()
    // Both the header choice and the body choice come from this one outcome. For example, an
    // AccountLocked outcome makes this flag true, so HintMessage replaces the mode selectors, and
    // the body shows the AccountLocked panel.
    val isResultVisible = resultState != null
    // This Boolean only decides whether SuccessOtp shows the resend prompt and link.
    val isResendEnabled by viewModel.getOneTimePin().collectAsState()

    // The top bar's back arrow sends BackEvent carrying onBack instead of calling it, the same as
    // the back button on the username success panel.
    BaseScreen(
        topBar = {
            AAATopAppBar(
                title = stringResource(R.string.credential_recovery_toolbar_title),
                onBackClick = {
                    viewModel.obtainEvent(CredentialRecoveryEvent.BackEvent(onBack))
                }
            )
        },
        messageHostState = messageHostState,
        viewModel = viewModel,
        isLoading = false,
        // The content scrolls itself (CredentialRecoveryContent).
        scrollable = false
    ) {
        // The content receives only values and the obtainEvent reference, never the view model
        // itself, so every state change it sees arrives through these parameters.
        CredentialRecoveryContent(
            isResultVisible = isResultVisible,
            recoveryMode = credentialRecoveryMode,
            resultState = resultState,
            inputFieldsMap = inputFieldsMap,
            usernameLabel = usernameLabel,
            resultMessage = resultMessage,
            isResendEnabled = isResendEnabled,
            onAccountLookup = onAccountLookup,
            onOneTimePin = onOneTimePin,
            onMembershipCardScan = onMembershipCardScan,
            onWebView = onWebView,
            onBack = onBack,
            onEvent = viewModel::obtainEvent
        )
    }
}

/**
 * Chooses the layout from two values that come from the same outcome. isResultVisible picks the
 * header (mode selectors or hint), and resultState picks the body. With no result, the form sits
 * under the mode selectors; with any result, the hint replaces the selectors and the body shows
 * the matching outcome panel.
 */
@Composable
internal fun CredentialRecoveryContent(
    isResultVisible: Boolean,
    recoveryMode: CredentialRecoveryMode,
    resultState: CredentialRecoveryViewModel.ResultState?,
    inputFieldsMap: HashMap<String, AAATextFieldState>,
    usernameLabel: String,
    resultMessage: String?,
    isResendEnabled: Boolean,
    onAccountLookup: (String?, String?, String?) -> Unit,
    onOneTimePin: () -> Unit,
    onMembershipCardScan: () -> Unit,
    onWebView: (WebViewInfo) -> Unit,
    onBack: () -> Unit,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    // verticalScroll lets children taller than the viewport scroll instead of being clipped. This
    // matters, for example, when the keyboard is open over the form or a result message is long.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
    ) {
        WhiteContentSection(PaddingValues(horizontal = 16.dp, vertical = 24.dp)) {
            // With a null outcome, LogoHeader shows the two mode buttons. With any outcome, such
            // as MembershipCancelled, HintMessage takes their place, so the mode cannot be changed
            // while a result is shown.
            if (isResultVisible) {
                HintMessage()
            } else {
                LogoHeader(
                    credentialRecoveryMode = recoveryMode,
                    onEvent = onEvent
                )
            }

            Spacer(
                modifier = Modifier
                    .height(height = 24.dp)
            )

            // Only the null branch shows inputs. Every non-null outcome replaces the whole form,
            // so no field can be edited while a result is displayed.
            when (resultState) {
                null -> {
                    CredentialRecoveryInputField(
                        inputFieldsMap = inputFieldsMap,
                        usernameLabel = usernameLabel,
                        recoveryMode = recoveryMode,
                        onMembershipCardScan = onMembershipCardScan,
                        onEvent = onEvent
                    )
                }

                // Both success states share this branch. The resend variant changes only the title
                // string chosen inside Success or SuccessOtp.
                CredentialRecoveryViewModel.ResultState.Success,
                CredentialRecoveryViewModel.ResultState.SuccessResend -> {
                    LogoWithCheckmark()

                    Spacer(
                        modifier = Modifier
                            .height(height = 16.dp)
                    )

                    // Username recovery gets Success, which has a back button. Any other mode,
                    // including ForgotPassword, gets SuccessOtp, which can show the resend link.
                    if (recoveryMode == CredentialRecoveryMode.ForgotUsername) {
                        Success(
                            actionState = resultState,
                            resultMessage = resultMessage,
                            onBack = onBack,
                            onEvent = onEvent
                        )
                    } else {
                        SuccessOtp(
                            actionState = resultState,
                            resultMessage = resultMessage,
                            isResendEnabled = isResendEnabled,
                            onOneTimePin = onOneTimePin,
                            onEvent = onEvent
                        )
                    }
                }

                // The link in this panel passes onAccountLookup inside CreateAccountEvent, so the
                // view model, not this screen, supplies its three nullable arguments if it calls
                // it.
                CredentialRecoveryViewModel.ResultState.MembershipNotRegistered -> {
                    CredentialRecoveryMembershipNotRegistered(
                        onAccountLookup = onAccountLookup,
                        onEvent = onEvent
                    )
                }

                CredentialRecoveryViewModel.ResultState.MembershipCancelled -> {
                    MembershipCancelled(
                        onWebView = onWebView,
                        onEvent = onEvent
                    )
                }

                // This panel has no link or button of its own, so the top bar back arrow is the
                // only action shown alongside it.
                CredentialRecoveryViewModel.ResultState.AccountLocked -> {
                    AccountLocked()
                }
            }
        }
    }
}

/**
 * Stacks the membership number field, the username and ZIP fields, and the submit button. All of
 * them read the same map, so a single update emitted by the view model changes what each part
 * shows, including whether submit is enabled.
 */
@Composable
private fun CredentialRecoveryInputField(
    inputFieldsMap: HashMap<String, AAATextFieldState>,
    usernameLabel: String,
    recoveryMode: CredentialRecoveryMode,
    onMembershipCardScan: () -> Unit,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        CheckUncheckInputField(
            inputFieldsMap = inputFieldsMap,
            onMembershipCardScan = onMembershipCardScan,
            onEvent = onEvent
        )
        UsernameAndZipCodeFields(
            usernameLabel = usernameLabel,
            inputFieldsMap = inputFieldsMap,
            onEvent = onEvent
        )
        Spacer(
            modifier = Modifier
                .height(height = 24.dp)
        )
        SubmitActionButton(
            inputFieldsMap = inputFieldsMap,
            credentialRecoveryMode = recoveryMode,
            onEvent = onEvent
        )
    }
}

/**
 * Panel for a successful username recovery. resultMessage must be non-null whenever this is
 * composed, because the !! throws otherwise; the view model has to set a message before emitting a
 * success state.
 */
@Composable
private fun Success(
    actionState: CredentialRecoveryViewModel.ResultState?,
    resultMessage: String?,
    onBack: () -> Unit,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    Column {
        // For example, SuccessResend shows forgot_username_success_resend_title, while Success, or
        // any other value, shows forgot_username_success_title.
        Text(
            text = stringResource(
                id = if (actionState == CredentialRecoveryViewModel.ResultState.SuccessResend) {
                    R.string.forgot_username_success_resend_title
                } else {
                    R.string.forgot_username_success_title
                }
            ),
            style = bodyStyle()
        )
        Text(
            text = resultMessage!!,
            style = labelStyle(colorResource(id = R.color.result_message_text))
        )
        Spacer(
            modifier = Modifier
                .height(height = 16.dp)
        )
        Text(
            text = stringResource(id = R.string.result_link_title),
            style = labelStyle()
        )

        // The link string is appended after a space and is also given as the link item's text, so
        // the clickable text is the same resource as the tail of the sentence.
        val message = stringResource(id = R.string.result_link_message) + " " + stringResource(id = R.string.result_link)

        // Clicking the link only sends ResendEmailEvent; any change to the title or message comes
        // back through the view model's flows.
        AAAHelpTextLink(
            text = message,
            links = listOf(
                TextLinkItem(
                    stringResource(id = R.string.result_link),
                    { onEvent(CredentialRecoveryEvent.ResendEmailEvent) },
                    SpanStyle(
                        color = colorResource(id = R.color.success_link_text),
                        textDecoration = TextDecoration.Underline
                    )
                )
            ),
            style = bodyStyle()
        )

        Spacer(
            modifier = Modifier
                .height(height = 24.dp)
        )

        // Back goes through BackEvent like the top bar arrow, not straight to onBack.
        AAATextButton(
            text = stringResource(id = R.string.result_back_button),
            onClick = { onEvent(CredentialRecoveryEvent.BackEvent(onBack)) }
        )
    }
}

/**
 * Panel for a successful recovery in any mode other than ForgotUsername. It is built like Success
 * but uses its own title pair, adds an explanatory message, and colours its link with link_text.
 * It has the same non-null requirement on resultMessage.
 */
@Composable
private fun SuccessOtp(
    actionState: CredentialRecoveryViewModel.ResultState?,
    resultMessage: String?,
    isResendEnabled: Boolean,
    onOneTimePin: () -> Unit,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    Column {
        Text(
            text = stringResource(
                id = if (actionState == CredentialRecoveryViewModel.ResultState.SuccessResend) {
                    R.string.forgot_password_success_resend_title
                } else {
                    R.string.forgot_password_success_title
                }
            ),
            style = bodyStyle()
        )
        Text(
            text = resultMessage!!,
            style = labelStyle(colorResource(id = R.color.result_message_text))
        )
        Spacer(
            modifier = Modifier
                .height(height = 16.dp)
        )
        Text(
            text = stringResource(id = R.string.forgot_password_success_message),
            style = bodyStyle()
        )
        Spacer(
            modifier = Modifier
                .height(height = 16.dp)
        )
        Text(
            text = stringResource(id = R.string.result_link_title),
            style = labelStyle()
        )

        val message = stringResource(id = R.string.result_link_message) + " " + stringResource(id = R.string.result_link)

        AAAHelpTextLink(
            text = message,
            links = listOf(
                TextLinkItem(
                    stringResource(id = R.string.result_link),
                    { onEvent(CredentialRecoveryEvent.ResendEmailEvent) },
                    SpanStyle(
                        color = colorResource(id = R.color.link_text),
                        textDecoration = TextDecoration.Underline
                    )
                )
            ),
            style = bodyStyle()
        )

        // The resend prompt and link exist only while the one-time PIN flow emits true. When it
        // emits false they leave the composition entirely rather than being shown as disabled.
        if (isResendEnabled) {
            Spacer(
                modifier = Modifier
                    .height(height = 16.dp)
            )
            Text(
                text = stringResource(id = R.string.resend_prompt),
                style = labelStyle()
            )

            // Here the whole displayed text is the link, unlike the sentence-plus-link pattern
            // above, so the displayed text and the link item text are the same resource.
            val resend = stringResource(id = R.string.resend_link)

            // The click sends OneTimePinEvent carrying onOneTimePin, so the move to the PIN step
            // runs only if the view model invokes it.
            AAAHelpTextLink(
                text = resend,
                links = listOf(
                    TextLinkItem(
                        stringResource(id = R.string.resend_link),
                        { onEvent(CredentialRecoveryEvent.OneTimePinEvent(onOneTimePin)) },
                        SpanStyle(
                            color = colorResource(id = R.color.link_text),
                            textDecoration = TextDecoration.Underline
                        )
                    )
                ),
                style = bodyStyle()
            )
        }
    }
}

/**
 * Shown for MembershipNotRegistered: a headline and one sentence whose trailing link sends
 * CreateAccountEvent.
 */
@Composable
private fun CredentialRecoveryMembershipNotRegistered(
    onAccountLookup: (String?, String?, String?) -> Unit,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    Column {
        SectionTitle(title = stringResource(id = R.string.membership_not_registered_title))
        Spacer(
            modifier = Modifier
                .height(height = 8.dp)
        )

        val message = stringResource(id = R.string.membership_not_registered_message) + " " +
            stringResource(id = R.string.membership_not_registered_link)

        AAAHelpTextLink(
            text = message,
            style = bodyStyle(colorResource(id = R.color.body_text)),
            links = listOf(
                TextLinkItem(
                    stringResource(id = R.string.membership_not_registered_link),
                    { onEvent(CredentialRecoveryEvent.CreateAccountEvent(onAccountLookup)) },
                    SpanStyle(
                        color = colorResource(id = R.color.link_text),
                        textDecoration = TextDecoration.Underline
                    )
                )
            )
        )
    }
}

/**
 * Shown for MembershipCancelled. The trailing link sends JoinAaaEvent carrying onWebView, so any
 * WebViewInfo to open has to be built by the view model.
 */
@Composable
private fun MembershipCancelled(
    onWebView: (WebViewInfo) -> Unit,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    Column {
        SectionTitle(title = stringResource(id = R.string.membership_cancelled_title))
        Spacer(
            modifier = Modifier
                .height(height = 8.dp)
        )

        val message = stringResource(id = R.string.membership_cancelled_message) + " " +
            stringResource(id = R.string.membership_cancelled_link)

        AAAHelpTextLink(
            text = message,
            style = bodyStyle(colorResource(id = R.color.body_text)),
            links = listOf(
                TextLinkItem(
                    stringResource(id = R.string.membership_cancelled_link),
                    { onEvent(CredentialRecoveryEvent.JoinAaaEvent(onWebView)) },
                    SpanStyle(
                        color = colorResource(id = R.color.link_text),
                        textDecoration = TextDecoration.Underline
                    )
                )
            )
        )
    }
}

/**
 * Shown for AccountLocked. The message is a plain Text with only a colour set, not one of the
 * shared text styles the other panels use.
 */
@Composable
private fun AccountLocked() {
    Column {
        SectionTitle(title = stringResource(id = R.string.account_locked_title))
        Spacer(
            modifier = Modifier
                .height(height = 8.dp)
        )
        Text(
            text = stringResource(id = R.string.account_locked_message),
            color = colorResource(id = R.color.body_text)
        )
    }
}

/**
 * Shared headline for the three non-success outcome panels, always drawn in the body_text colour.
 */
@Composable
private fun SectionTitle(title: String) {
    Text(
        text = title,
        style = headlineStyle(colorResource(id = R.color.body_text))
    )
}

/**
 * Header for the input state: a title, a description and two selectable buttons. Each button is
 * marked selected only when the current mode equals its own mode. A click sends
 * RecoveryModeChangeEvent, and the highlight moves only after the view model emits the new mode.
 */
@Composable
private fun LogoHeader(
    credentialRecoveryMode: CredentialRecoveryMode,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(id = R.string.credential_recovery_title),
            style = titleStyle()
        )
        Spacer(
            modifier = Modifier
                .height(height = 16.dp)
        )
        Text(
            text = stringResource(id = R.string.credential_recovery_description),
            style = bodyStyle(colorResource(id = R.color.description_text))
        )
        Spacer(
            modifier = Modifier
                .height(height = 12.dp)
        )
        AAAMediumButton(
            isSelected = credentialRecoveryMode == CredentialRecoveryMode.ForgotUsername,
            text = stringResource(id = R.string.forgot_username),
            onClick = {
                onEvent(CredentialRecoveryEvent.RecoveryModeChangeEvent(CredentialRecoveryMode.ForgotUsername))
            }
        )
        Spacer(
            modifier = Modifier
                .height(height = 8.dp)
        )
        AAAMediumButton(
            isSelected = credentialRecoveryMode == CredentialRecoveryMode.ForgotPassword,
            text = stringResource(id = R.string.forgot_password),
            onClick = {
                onEvent(CredentialRecoveryEvent.RecoveryModeChangeEvent(CredentialRecoveryMode.ForgotPassword))
            }
        )
        Spacer(
            modifier = Modifier
                .height(height = 12.dp)
        )
    }
}

/**
 * Banner above both success panels. The image has a null contentDescription, so accessibility
 * services announce only the banner text.
 */
@Composable
private fun LogoWithCheckmark() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = R.drawable.success_icon),
            contentDescription = null
        )
        Spacer(
            modifier = Modifier
                .width(width = 8.dp)
        )
        Text(
            text = stringResource(id = R.string.success_banner_text),
            style = titleStyle()
        )
    }
}

/**
 * Replaces LogoHeader whenever any result is shown, so while a result is on screen this is the
 * only header.
 */
@Composable
private fun HintMessage() {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(id = R.string.hint_title),
            style = titleStyle()
        )
        Spacer(
            modifier = Modifier
                .height(height = 8.dp)
        )
        Text(
            text = stringResource(id = R.string.hint_message),
            style = bodyStyle()
        )
    }
}

/**
 * Username and ZIP inputs, both following one pattern. Typing sends InputFieldUpdateEvent under
 * the field's key, the clear icon sends an update with an empty string, and losing focus sends
 * InputFieldFocusLostEvent. Each key must be present in the map and hold a String value, or the !!
 * and the cast throw.
 */
@Composable
private fun UsernameAndZipCodeFields(
    usernameLabel: String,
    inputFieldsMap: Map<String, AAATextFieldState>,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    // The controller can be null, and the ?. calls below then skip hiding the keyboard.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(modifier = Modifier.fillMaxWidth()) {
        AAATextField(
            label = usernameLabel,
            inputField = inputFieldsMap["username"]!!,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            placeholder = stringResource(id = R.string.username_hint),
            modifier = Modifier.testTag("Username"),
            onValueChange = { onEvent(CredentialRecoveryEvent.InputFieldUpdateEvent("username", it)) },
            trailingIcon = {
                if ((inputFieldsMap["username"]!!.value as String).isNotEmpty()) {
                    // The clear icon exists only while the text is non-empty. For example, "abc"
                    // shows it; tapping it sends "", and once the view model emits the empty value
                    // the icon disappears.
                    IconButton(
                        onClick = { onEvent(CredentialRecoveryEvent.InputFieldUpdateEvent("username", "")) }
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null
                        )
                    }
                }
            },
            onFocusChanged = { focusState ->
                if (!focusState.isFocused) {
                    // Sent only when focus leaves the field, not when it arrives, so the view
                    // model hears about the field as the user moves on.
                    onEvent(CredentialRecoveryEvent.InputFieldFocusLostEvent("username"))
                }
            }
        )
        Spacer(
            modifier = Modifier
                .height(height = 16.dp)
        )
        // The ZIP field asks for a number keyboard and passes maxLength 5 to AAATextField.
        AAATextField(
            label = stringResource(id = R.string.zip_code_label),
            inputField = inputFieldsMap["zip_code"]!!,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            keyboardActions = KeyboardActions(onDone = {
                if (inputFieldsMap.canSubmit()) {
                    // Done submits only when canSubmit on the map is true, the same check that
                    // enables the submit button. Otherwise Done sends nothing and the keyboard
                    // stays open.
                    onEvent(CredentialRecoveryEvent.SubmitRequestEvent)
                    keyboardController?.hide()
                }
            }),
            placeholder = stringResource(id = R.string.zip_code_hint),
            modifier = Modifier.testTag("ZIP Code"),
            onValueChange = { onEvent(CredentialRecoveryEvent.InputFieldUpdateEvent("zip_code", it)) },
            trailingIcon = {
                if ((inputFieldsMap["zip_code"]!!.value as String).isNotEmpty()) {
                    // Same clear behaviour as the username field, but under the "zip_code" key.
                    IconButton(
                        onClick = { onEvent(CredentialRecoveryEvent.InputFieldUpdateEvent("zip_code", "")) }
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null
                        )
                    }
                }
            },
            maxLength = 5,
            onFocusChanged = { focusState ->
                if (!focusState.isFocused) {
                    onEvent(CredentialRecoveryEvent.InputFieldFocusLostEvent("zip_code"))
                }
            }
        )
    }
}

/**
 * The label follows the mode: ForgotUsername shows submit_forgot_username, and any other mode
 * shows submit_forgot_password. enabled is recomputed from canSubmit on each recomposition, so it
 * follows every field update the view model emits.
 */
@Composable
private fun SubmitActionButton(
    inputFieldsMap: Map<String, AAATextFieldState>,
    credentialRecoveryMode: CredentialRecoveryMode,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // A click sends SubmitRequestEvent first and then hides the keyboard, the same order as the
    // Done actions in the text fields.
    AAATextButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(
            id = if (credentialRecoveryMode == CredentialRecoveryMode.ForgotUsername) {
                R.string.submit_forgot_username
            } else {
                R.string.submit_forgot_password
            }
        ),
        enabled = inputFieldsMap.canSubmit(),
        onClick = {
            onEvent(CredentialRecoveryEvent.SubmitRequestEvent)
            keyboardController?.hide()
        }
    )
}

/**
 * Membership number input. Each of its callbacks maps to one event under the "membership_number"
 * key, and the scan callback is wrapped in ScanCardEvent, so the launcher runs only through the
 * view model. Its Done action uses the same canSubmit guard as the ZIP field.
 */
@Composable
private fun CheckUncheckInputField(
    inputFieldsMap: Map<String, AAATextFieldState>,
    onMembershipCardScan: () -> Unit,
    onEvent: (CredentialRecoveryEvent) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    MembershipNumberTextField(
        inputField = inputFieldsMap["membership_number"]!!,
        updateEvent = { onEvent(CredentialRecoveryEvent.InputFieldUpdateEvent("membership_number", it)) },
        focusLostEvent = { onEvent(CredentialRecoveryEvent.InputFieldFocusLostEvent("membership_number")) },
        scanCardEvent = { onEvent(CredentialRecoveryEvent.ScanCardEvent(onMembershipCardScan)) },
        keyboardActions = KeyboardActions(onDone = {
            if (inputFieldsMap.canSubmit()) {
                onEvent(CredentialRecoveryEvent.SubmitRequestEvent)
                keyboardController?.hide()
            }
        })
    )
}
