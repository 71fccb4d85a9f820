/*
 * Renders the login form in Compose, driven by LoginViewModel. LoginScreen collects the view
 * model's flows into state and passes plain values and callbacks down to LoginFields and its
 * helper composables, none of which take the view model. Each user action becomes a LoginEvent
 * sent back through viewModel::handleEvent, and navigation lambdas such as onWebView ride inside
 * those events for the view model to call. The summary message is drawn over the scaffold inside a
 * Box and is dismissed by sending a null outcome. Input fields are looked up in the credentials
 * map by string keys, so the map must hold every key used here.
 */
package com.jalrazo.calif.account.ui.login

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import android.content.Intent
import com.common.app.domain.model.Endpoint
import kotlinx.coroutines.launch
import unnamed.PrimaryButton as AceButton
import unnamed.AceCard
import unnamed.AceDivider
import unnamed.AceErrorMessage
import unnamed.AceInfoMessage
import unnamed.PasswordField as AcePasswordField
import unnamed.TextFieldDecorationBox as AceTextField
import unnamed.AceTextStyle
import unnamed.AceVerticalGrid
import unnamed.ScreenScaffold as AuthenticationScaffold
import unnamed.AuthenticationTypography
import unnamed.HostActivity as BaseActivity
import unnamed.CommonStrings
import unnamed.PaymentMethodField as InputField
import unnamed.ListedComponentConfiguration
import unnamed.LoginIcons
import unnamed.LoginStrings
import unnamed.MessageHostState
import unnamed.PasswordVisibility
import unnamed.aceTextStyle
import unnamed.areAllFieldsValid as areFieldsValid
import unnamed.SwitchRow
import unnamed.asBooleanField
import unnamed.spellOut
import unnamed.withPrimaryColor
import unnamed.withThemeColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LoginScreen(
    viewModel: LoginViewModel,
    onNativeCredentialRecovery: (String?) -> Unit,
    onChangeClubCode: () -> Unit,
    onWebView: (url: String?) -> Unit
) {
    // Remembered so the same host state survives recomposition, and the scaffold's snackbars keep
    // their queue.
    val messageHostState = remember { MessageHostState() }
    val context = LocalContext.current
    // Each collectAsState below recomposes the screen whenever the matching flow emits, so the
    // form always mirrors the view model's current state.
    val inputFieldMap by viewModel.getCredentialsFlow().collectAsState()
    val summaryMessageState by viewModel.getLoginOutcomeFlow().collectAsState()
    val userNameLabel = viewModel.getUsernameLabel()
    val passwordVisibility by viewModel.getPasswordVisibilityFlow().collectAsState()
    val clubName by viewModel.getClubNameFlow().collectAsState()
    val showError by viewModel.showError.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // These are plain reads rather than collected flows, so they are sampled on each recomposition
    // and do not by themselves trigger one.
    val zipCode = viewModel.zipCode
    val becomeAMemberEndpoint = viewModel.joinNowEndpoint
    val version = viewModel.version
    val insurancePwolEndpoint = viewModel.insuranceEndpoint
    val membershipPwolEndpoint = viewModel.getMembershipEndpoint()
    val carInsuranceQuoteEndpoint = viewModel.autoInsuranceEndpoint
    val contactUsEndpoint = viewModel.contactUsEndpoint

    // Only a RESULT_OK result whose extras hold arg_account_exists = true produces an outcome.
    // That outcome is AccountExists, routed through the view model so it shows in the summary
    // message. A cancelled result, missing data or a false flag is ignored.
    val createAccountLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    val extras = intent.extras
                    if (extras != null && extras.getBoolean("arg_account_exists")) {
                        viewModel.handleEvent(
                            LoginEvent.SummaryMessageEvent(LoginViewModel.LoginOutcome.AccountExists)
                        )
                    }
                }
            }
        }
    // Called from the CreateAnAccountEvent with the club code the view model supplies. The zip
    // code is captured from this composition, and is_launch_for_result tells the launched screen
    // to answer through createAccountLauncher.
    val onCreateAccount: (String?) -> Unit = { clubCode: String? ->
        // The account screens open by their class name until they are in the build.
        createAccountLauncher.launch(
            Intent().setClassName(context, "com.valritra.account.ui.create.AccountActivity")
                .putExtra("zip_code", zipCode).putExtra("club_code", clubCode)
                .putExtra("membership_number", null as String?).putExtra("is_launch_for_result", true)
        )
    }

    // Fires each time the lifecycle reaches ON_START, including when returning from the
    // create-account activity or a web view. The hosting context must be a BaseActivity, or the
    // cast throws ClassCastException.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.handleEvent(LoginEvent.ViewStartEvent(context as BaseActivity))
    }

    Box {
        AuthenticationScaffold(
            topBar = {},
            snackbarHostState = messageHostState,
            viewModel = viewModel,
            showBackButton = false
        ) {
            // LoginFields gets only snapshots and lambdas, and reports every interaction through
            // onEvent, which is bound to the view model's handler.
            LoginFields(
                inputFieldMap = inputFieldMap,
                userNameLabel = userNameLabel,
                passwordVisibility = passwordVisibility,
                clubName = clubName,
                showError = showError,
                isLoading = isLoading,
                zipCode = zipCode,
                becomeAMemberEndpoint = becomeAMemberEndpoint,
                insurancePwolEndpoint = insurancePwolEndpoint,
                membershipPwolEndpoint = membershipPwolEndpoint,
                carInsuranceQuoteEndpoint = carInsuranceQuoteEndpoint,
                contactUsEndpoint = contactUsEndpoint,
                version = version,
                onChangeClubCode = onChangeClubCode,
                onCreateAccount = onCreateAccount,
                onWebView = onWebView,
                onNativeCredentialRecovery = onNativeCredentialRecovery,
                onEvent = viewModel::handleEvent
            )
        }

        // Nothing is drawn while the outcome is null. Because it is the Box's later child, it
        // overlays the scaffold content rather than pushing it down.
        summaryMessageState?.let {
            SummaryMessage(
                // Read the summary message first with accessibility services
                modifier = Modifier
                    .semantics {
                        // A traversal index of -1f is below the default 0, so screen readers visit
                        // this group before the form. isTraversalGroup keeps the message's
                        // children together in that order.
                        isTraversalGroup = true
                        traversalIndex = -1f
                    }
                    .padding(top = 40.dp)
                    .padding(horizontal = 16.dp),
                summaryMessageState = it,
                onEvent = viewModel::handleEvent
            )
        }
    }
}

@Composable
internal fun LoginFields(
    inputFieldMap: HashMap<String, InputField>,
    userNameLabel: String,
    passwordVisibility: PasswordVisibility?,
    clubName: String?,
    showError: Boolean,
    isLoading: Boolean,
    zipCode: String,
    becomeAMemberEndpoint: Endpoint?,
    insurancePwolEndpoint: Endpoint?,
    membershipPwolEndpoint: Endpoint?,
    carInsuranceQuoteEndpoint: Endpoint?,
    contactUsEndpoint: Endpoint?,
    version: String,
    onChangeClubCode: () -> Unit,
    onCreateAccount: (String?) -> Unit,
    onWebView: (String?) -> Unit,
    onNativeCredentialRecovery: (String?) -> Unit,
    onEvent: (LoginEvent) -> Unit
) {
    val context = LocalContext.current
    // These lookups use !!, so the map must always contain "username" and "password". The same
    // holds for "stay_logged_in" and "use_fingerprint_log_in" further down, or composition throws.
    val usernameInputField = inputFieldMap["username"]!!
    val passwordInputField = inputFieldMap["password"]!!
    // Holds the showError value from the last composition, so a flip in either direction can be
    // detected exactly once.
    var previousShowError by remember { mutableStateOf(showError) }
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // When the error state changes, drop the keyboard and bring the top of the form back into view
    if (previousShowError != showError) {
        // Writing the new value first means the recomposition this write triggers sees equal
        // values and does not repeat the focus clear or the scroll.
        previousShowError = showError
        focusManager.clearFocus()
        // SideEffect runs only after this composition is applied, so the scroll is launched
        // against the committed layout. The coroutine is needed because animateScrollTo suspends.
        SideEffect {
            coroutineScope.launch {
                scrollState.animateScrollTo(0)
            }
        }
    }
    // Shared between UsernameField's Next action and the password field, so pressing Next on the
    // keyboard moves focus straight to the password.
    val passwordFocusRequester = remember { FocusRequester() }
    AuthenticationTypography {
        Column(
            Modifier
                .padding(16.dp)
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            Spacer(modifier = Modifier.height(14.dp))
            // A null club name is shown as an empty string inside the club-name format rather than
            // hiding the label.
            ClubNameLabel(clubName ?: "")
            Spacer(modifier = Modifier.height(16.dp))
            UsernameField(
                userNameLabel = userNameLabel,
                usernameInputField = usernameInputField,
                keyboardActions = KeyboardActions(
                    onNext = { passwordFocusRequester.requestFocus() }
                ),
                onEvent = onEvent
            )
            Spacer(modifier = Modifier.height(8.dp))
            AcePasswordField(
                modifier = Modifier.testTag("password"),
                focusRequester = passwordFocusRequester,
                passwordInputField = passwordInputField,
                iconState = passwordVisibility,
                onValueChange = {
                    onEvent(LoginEvent.InputFieldUpdateEvent("password", it, context as BaseActivity))
                },
                onFocusLost = {
                    onEvent(LoginEvent.InputFieldFocusLostEvent("password"))
                },
                onIconClick = {
                    onEvent(LoginEvent.PasswordIconClickEvent(it, context as BaseActivity))
                },
                enabled = true
            )
            TextButton(
                modifier = Modifier.testTag("forgot_password_cta"),
                onClick = { onEvent(LoginEvent.ForgotUsernameOrPasswordEvent(onNativeCredentialRecovery, onWebView)) },
                contentPadding = PaddingValues(0.dp)
            ) {
                Text(text = stringResource(LoginStrings.forgot_password_button))
            }
            // The switch's value is sent under the "stay_logged_in" key, the same key its field is
            // read from.
            SwitchRow(
                stringResource(LoginStrings.stay_logged_in),
                inputFieldMap["stay_logged_in"]!!.asBooleanField(),
                Modifier.testTag("stay_logged_in_switch")
            ) { onEvent(LoginEvent.InputFieldUpdateEvent("stay_logged_in", it, context as BaseActivity)) }
            // The biometric sign-in switch shows while biometrics can be used (its field is enabled).
            val fingerprintField = inputFieldMap["use_fingerprint_log_in"]!!.asBooleanField()
            // When the field is disabled the switch and its spacer are both left out, so the 24.dp
            // gap to the button stays the same in either case.
            if (fingerprintField.isEnabled) {
                Spacer(modifier = Modifier.height(8.dp))
                SwitchRow(stringResource(LoginStrings.biometric_prompt_title), fingerprintField, Modifier.testTag("fingerprint_sign_in_switch")) {
                    onEvent(LoginEvent.InputFieldUpdateEvent("use_fingerprint_log_in", it, context as BaseActivity))
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The button is disabled while a login is in flight or while any field in the map
            // fails areFieldsValid, which blocks repeated submissions and empty logins.
            AceButton(
                Modifier.testTag("log_in_cta"),
                stringResource(LoginStrings.logIn),
                !isLoading && areFieldsValid(inputFieldMap),
                { onEvent(LoginEvent.TryLogInEvent(context as BaseActivity)) }
            )
            CreateAccountSection(
                modifier = Modifier
                    .padding(top = 32.dp)
                    .padding(horizontal = 20.dp),
                becomeAMemberEndpoint = becomeAMemberEndpoint,
                onCreateAccount = onCreateAccount,
                onWebView = onWebView,
                onEvent = onEvent
            )
            LoginLinks(
                insurancePwolEndpoint,
                membershipPwolEndpoint,
                carInsuranceQuoteEndpoint,
                contactUsEndpoint,
                clubName,
                zipCode,
                version,
                onChangeClubCode,
                onWebView,
                onEvent
            )
        }
    }
}

@Composable
private fun LoginLinks(
    insurancePwolEndpoint: Endpoint?,
    membershipPwolEndpoint: Endpoint?,
    carInsuranceQuoteEndpoint: Endpoint?,
    contactUsEndpoint: Endpoint?,
    clubName: String?,
    zipCode: String,
    version: String,
    onChangeClubCode: () -> Unit,
    onWebView: (String?) -> Unit,
    onEvent: (LoginEvent) -> Unit
) {
    // Groups the optional payment and contact links, the club code row and the version caption in
    // one card. Rows whose endpoint is null drop out through PasswordLinkRow.
    AceCard(
        modifier = Modifier.padding(top = 32.dp, bottom = 16.dp)
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            PasswordLinkRow(
                Modifier.testTag("insurance_pwol_cta"),
                insurancePwolEndpoint,
                stringResource(LoginStrings.insurancePwol)
            ) {
                // The event carries onWebView, and the view model is expected to resolve the URL.
                // The endpoint value itself only decides whether the row is shown.
                onEvent(LoginEvent.PayInsuranceWithoutLoggingInEvent(onWebView))
            }
            PasswordLinkRow(
                Modifier.testTag("membership_pwol_cta"),
                membershipPwolEndpoint,
                stringResource(LoginStrings.membershipPwol)
            ) {
                onEvent(LoginEvent.PayMembershipWithoutLoggingInEvent(onWebView))
            }
            PasswordLinkRow(
                Modifier.testTag("get_car_insurance_quote_cta"),
                carInsuranceQuoteEndpoint,
                stringResource(LoginStrings.carInsuranceQuote)
            ) {
                onEvent(LoginEvent.GetACarInsuranceQuoteEvent(onWebView))
            }
            PasswordLinkRow(
                Modifier.testTag("contact_us_cta"),
                contactUsEndpoint,
                stringResource(LoginStrings.contactUs)
            ) {
                onEvent(LoginEvent.ContactUsEvent(onWebView))
            }
            // The club row and version label are always shown, even when all four link rows are
            // hidden.
            ClubCodeRow(clubName, zipCode, onChangeClubCode, onEvent)
            VersionLabel(version)
        }
    }
}

@Composable
private fun CreateAccountSection(
    modifier: Modifier,
    becomeAMemberEndpoint: Endpoint?,
    onCreateAccount: (String?) -> Unit,
    onWebView: (String?) -> Unit,
    onEvent: (LoginEvent) -> Unit
) {
    val context = LocalContext.current

    // Create-account and roadside entries are always present, and become-a-member is inserted
    // between them only when its endpoint exists. The list therefore has two or three items, and
    // its order sets the spoken positions below.
    val categories = mutableListOf<ListedComponentConfiguration>().apply {
        add(
            ListedComponentConfiguration(
                stringResource(LoginStrings.createAnAccount),
                LoginIcons.createAnAccount,
                { onEvent(LoginEvent.CreateAnAccountEvent(onCreateAccount, onWebView)) },
                Modifier.testTag("create_an_account_cta")
            )
        )
        // A null endpoint removes this tile, and the remaining tiles' positions shift. Roadside
        // assistance then becomes item 2 of 2.
        if (becomeAMemberEndpoint != null) {
            add(
                ListedComponentConfiguration(
                    stringResource(LoginStrings.becomeAMember),
                    LoginIcons.becomeAMember,
                    { onEvent(LoginEvent.BecomeAMemberEvent(false, onWebView)) },
                    Modifier.testTag("become_a_member_cta")
                )
            )
        }
        add(
            ListedComponentConfiguration(
                stringResource(CommonStrings.roadsideAssistance),
                LoginIcons.roadsideAssistance,
                { onEvent(LoginEvent.RsoEvent(false, context as BaseActivity)) },
                Modifier.testTag("roadside_assistance_cta")
            )
        )
    }
    if (categories.isNotEmpty()) {
        // index is zero-based, so the spoken position adds 1. For example, with all three tiles,
        // become-a-member is read as its text plus the position string formatted with 2 and 3.
        AceVerticalGrid(categories, 3, modifier, false) { cellModifier, item, index ->
            val description =
                "${item.text} ${stringResource(CommonStrings.gridItemPosition, index + 1, categories.size)}"
            // mergeDescendants makes the whole card a single Button node, so the Text's
            // position-bearing description is announced for the tile. The item's own modifier,
            // such as its test tag, is applied last.
            AceCard(
                modifier = cellModifier
                    .clickable { item.onClick() }
                    .padding(horizontal = 8.dp)
                    .defaultMinSize(minHeight = 94.dp)
                    .semantics(mergeDescendants = true) {
                        role = Role.Button
                    }
                    .then(item.modifier ?: Modifier)
            ) {
                Text(
                    text = item.text,
                    modifier = Modifier.semantics { contentDescription = description }
                )
            }
        }
    }
}

@Composable
private fun ClubCodeRow(
    clubName: String?,
    zipCode: String,
    onChangeClubCode: () -> Unit,
    onEvent: (LoginEvent) -> Unit
) {
    // A null club name leaves only the parenthesised zip code, for example "(12345)".
    Text(
        text = "${clubName ?: ""} ($zipCode)",
        modifier = Modifier
            .padding(top = 16.dp)
            .semantics {
                // The spoken description uses spellOut(zipCode) in place of the raw zip code,
                // while the visible text keeps the plain digits.
                contentDescription = "${clubName ?: ""} (${spellOut(zipCode)})"
            },
        style = aceTextStyle(AceTextStyle.Link).withThemeColor()
    )
    TextButton(
        onClick = { onEvent(LoginEvent.ChangeClubEvent(onChangeClubCode)) },
        contentPadding = PaddingValues(0.dp)
    ) {
        Text(text = stringResource(LoginStrings.changeClubCode))
    }
    AceDivider()
}

@Composable
private fun SummaryMessage(
    modifier: Modifier = Modifier,
    summaryMessageState: LoginViewModel.LoginOutcome,
    onEvent: (LoginEvent) -> Unit
) {
    // The test tag is the outcome's name in lower case, such as "accountlocked", so each outcome
    // can be found in tests.
    Column(modifier.testTag(summaryMessageState.name.lowercase())) {
        when (summaryMessageState) {
            // Both messages dismiss by sending a null outcome, which makes LoginScreen stop
            // drawing this composable.
            LoginViewModel.LoginOutcome.ProfileDeleted -> {
                AceInfoMessage(
                    stringResource(LoginStrings.profileDeleted),
                    { onEvent(LoginEvent.SummaryMessageEvent(null)) }
                )
            }

            // Uses the error style, where ProfileDeleted uses the info style.
            LoginViewModel.LoginOutcome.AccountLocked -> {
                AceErrorMessage(
                    message = stringResource(LoginStrings.account_locked_message),
                    onDismiss = { onEvent(LoginEvent.SummaryMessageEvent(null)) }
                )
            }

            else -> {}
        }
    }
}

@Composable
private fun UsernameField(
    userNameLabel: String,
    usernameInputField: InputField,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onEvent: (LoginEvent) -> Unit
) {
    val context = LocalContext.current
    // Remembered so the same FocusRequester stays attached to the field across recompositions. The
    // clear button uses it to return focus.
    val usernameFocusRequester by remember { mutableStateOf(FocusRequester()) }
    val coroutineScope = rememberCoroutineScope()
    // The Email keyboard suits address-style usernames, and ImeAction.Next fires the caller's
    // onNext, which moves focus to the password field.
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Next
    )
    AceTextField(
        label = userNameLabel,
        inputField = usernameInputField,
        onValueChange = {
            onEvent(LoginEvent.InputFieldUpdateEvent("username", it, context as BaseActivity))
        },
        modifier = Modifier
            .focusRequester(usernameFocusRequester)
            .testTag("username"),
        trailingIcon = {
            // Clear button, shown only while the field has text
            if ((usernameInputField.value as String).isNotEmpty()) {
                IconButton(
                    onClick = {
                        onEvent(LoginEvent.InputFieldUpdateEvent("username", "", context as BaseActivity))
                        coroutineScope.launch {
                            usernameFocusRequester.requestFocus()
                        }
                    }
                ) {
                    // A null description leaves the icon without its own spoken label.
                    Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                }
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) {
                onEvent(LoginEvent.InputFieldFocusLostEvent("username"))
            }
        },
        singleLine = true
    )
}

@Composable
private fun PasswordLinkRow(
    modifier: Modifier = Modifier,
    endpoint: Endpoint?,
    text: String,
    onClick: () -> Unit
) {
    // With a null endpoint neither the link nor its divider is drawn, so hidden rows leave no
    // stray separators.
    if (endpoint != null) {
        TextButton(
            onClick = onClick,
            contentPadding = PaddingValues(0.dp)
        ) {
            Text(
                text = text,
                modifier = modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                style = aceTextStyle(AceTextStyle.Link).withThemeColor()
            )
        }
        AceDivider()
    }
}

@Composable
private fun VersionLabel(
    version: String
) {
    val modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 16.dp)
    // The format string receives the app version and a fixed second argument.
    val versionText = stringResource(LoginStrings.versionFormat, version, "1.2021.6")
    val style = aceTextStyle(AceTextStyle.Caption).withThemeColor()
    Text(
        text = versionText,
        modifier = modifier,
        textAlign = TextAlign.Center,
        style = style
    )
}

@Composable
private fun ClubNameLabel(
    clubName: String
) {
    // The caller turns a null club name into an empty string before it is formatted here.
    val clubNameText = stringResource(LoginStrings.clubNameFormat, clubName)
    val style = aceTextStyle(AceTextStyle.Title).withPrimaryColor()
    Text(
        text = clubNameText,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = style
    )
}
