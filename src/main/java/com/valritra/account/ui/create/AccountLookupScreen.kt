/*
 * Builds a lookup screen where a user enters a membership number and a zip code, typed or taken
 * from a card scan, and then submits them. Every edit, focus loss, scan, submit, back and join
 * action is turned into an AccountLookupEvent and sent to the view model's onEvent. The navigation
 * callbacks travel inside those events, so this file only renders and forwards. The field map from
 * fieldsState redraws the inputs and the button state, and outcomeState decides whether the
 * cancelled-membership button is shown.
 */
package com.valritra.account.ui.create

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jalrazo.calif.account.ui.membership.membershipCardScan.MembershipCardScanActivity
import unnamed.ColorTokens
import unnamed.CoreResources2
import unnamed.CoreResources4
import unnamed.DebugScreen
import unnamed.LookupInputField as InputField
import unnamed.MembershipNumberField
import unnamed.ScreenScaffoldState
import unnamed.SimpleActionButton
import unnamed.snapshot
import com.jalrazo.calif.account.ui.create.AccountLookupViewModel
import com.valritra.account.ui.create.AccountEvent as AccountLookupEvent
import unnamed.TextFieldDecorationBox
import unnamed.TextStyles
import unnamed.TitleBar
import unnamed.PrimaryButton as ToggleButton
import unnamed.WebViewInfo
import unnamed.WhiteContentSection
import unnamed.hasSummaryEnabled
import androidx.compose.ui.res.stringResource
import unnamed.themeColor

/**
 * The hosting activity must be an AppCompatActivity, because the local context is cast to one and
 * a different host throws ClassCastException. The field map must hold the keys "membership_number"
 * and "zip_code".
 */
@Composable
fun AccountLookupScreen(
    viewModel: AccountLookupViewModel,
    onLogin: (String, String) -> Unit,
    onAccountCreate: (String, String, String) -> Unit,
    onWebView: (WebViewInfo) -> Unit,
    onBack: () -> Unit,
) {
    // remember keeps this scaffold state across recompositions only; a configuration change
    // creates a new one.
    val scaffoldState = remember { ScreenScaffoldState() }
    val context = LocalContext.current as AppCompatActivity

    // Reading these State values during composition makes the screen recompose whenever the view
    // model emits a new field map or outcome.
    val inputFields = viewModel.fieldsState().collectAsState()
    val membershipStatus = viewModel.outcomeState.collectAsState()

    // The launcher is registered during composition and reused by the scan action; its result
    // callback routes the returned intent into onMembershipScanResult.
    val scanCardLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        onMembershipScanResult(viewModel, result)
    }

    // The scan lambda is not launched directly from the field; it is wrapped in a ScanCardEvent
    // further down and runs only if the receiver of that event invokes it.
    val onMembershipCardScan = {
        launchMembershipCardScan(scanCardLauncher, context)
    }

    // Fires on every ON_START of the lifecycle, so the start event is sent again when the screen
    // returns after being stopped, for example after the scan activity closes.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        onScreenStart(viewModel)
    }

    // Children of this Box are stacked, so the cancelled-membership button is drawn over the
    // scaffold content rather than placed below it.
    Box {
        DebugScreen(
            topBar = {
                TitleBar(
                    title = stringResource(
                        CoreResources4.accountLookupTitle,
                    ),
                    onBack = {
                        viewModel.onEvent(AccountLookupEvent.BackEvent(onBack))
                    },
                )
            },
            scaffoldState = scaffoldState,
            viewModel = viewModel,
            scrollable = false,
        ) {
            // The whole field map is passed down so each section can pull its own field by key and
            // the submit button can check the full map.
            AccountLookupContent(
                inputFieldsMap = getInputFields(inputFields),
                onLogin = onLogin,
                onAccountCreate = onAccountCreate,
                onMembershipCardScan = onMembershipCardScan,
                onEvent = viewModel::onEvent,
            )
        }

        // A null outcome or any outcome other than MembershipCancelled hides the button.
        val status = getMembershipStatus(membershipStatus)
        if (status == AccountLookupViewModel.LookupOutcome.MembershipCancelled) {
            Box(
                Modifier
                    .padding(horizontal = 8.dp, vertical = 16.dp),
            ) {
                // Tapping sends a JoinEvent carrying onWebView instead of opening the web view
                // here.
                SimpleActionButton(
                    text = stringResource(
                        CoreResources4.membershipCancelledMessage,
                    ),
                    onClick = {
                        onWebViewClick(viewModel, onWebView)
                    },
                )
            }
        }
    }
}

// The card scan screen returns the scanned number as an intent extra.
private fun onMembershipScanResult(
    viewModel: AccountLookupViewModel,
    result: ActivityResult,
) {
    // A cancelled scan, or any other result code, leaves the membership field unchanged.
    if (result.resultCode == Activity.RESULT_OK) {
        // A missing intent or missing "MEMBERSHIP_NUMBER" extra produces null and skips the
        // update.
        result.data?.getStringExtra(
            "MEMBERSHIP_NUMBER",
        )?.let {
            // The scanned value uses the same update event and key as typed input, so it follows
            // the view model's usual handling for the field.
            viewModel.onEvent(
                AccountLookupEvent.InputFieldUpdateEvent(
                    "membership_number",
                    it,
                ),
            )
        }
    }
}

/**
 * Builds an explicit intent for MembershipCardScanActivity; the result arrives through the
 * launcher's callback, not as a return value.
 */
private fun launchMembershipCardScan(
    scanCardLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: AppCompatActivity,
) {
    scanCardLauncher.launch(
        Intent(
            context,
            MembershipCardScanActivity::class.java,
        ),
    )
}

/**
 * Only announces that the screen started; any reaction belongs to the view model.
 */
private fun onScreenStart(viewModel: AccountLookupViewModel) {
    viewModel.onEvent(
        AccountLookupEvent.ViewStartEvent,
    )
}

/**
 * Returns null when the view model has produced no outcome yet.
 */
private fun getMembershipStatus(
    membershipStatus: State<AccountLookupViewModel.LookupOutcome?>,
): AccountLookupViewModel.LookupOutcome? = membershipStatus.value

private fun getInputFields(
    inputFields: State<HashMap<String, InputField<*>>>,
): HashMap<String, InputField<*>> = inputFields.value

/**
 * Both the click and the navigation are delegated, so onWebView runs only if the view model calls
 * it.
 */
private fun onWebViewClick(
    viewModel: AccountLookupViewModel,
    onWebView: (WebViewInfo) -> Unit,
) {
    viewModel.onEvent(
        AccountLookupEvent.JoinEvent(
            onWebView,
        ),
    )
}

/**
 * Lays out the two input sections, the Next button and a footer text in one vertically scrolling
 * column inside the white section.
 */
@Composable
private fun AccountLookupContent(
    inputFieldsMap: HashMap<String, InputField<*>>,
    onLogin: (String, String) -> Unit,
    onAccountCreate: (String, String, String) -> Unit,
    onMembershipCardScan: () -> Unit,
    onEvent: (AccountLookupEvent) -> Unit,
) {
    WhiteContentSection {
        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(
                    rememberScrollState(),
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(Modifier.height(24.dp))

            MembershipNumberSection(
                inputFieldsMap = inputFieldsMap,
                onLogin = onLogin,
                onAccountCreate = onAccountCreate,
                onMembershipCardScan = onMembershipCardScan,
                onEvent = onEvent,
            )

            Spacer(Modifier.height(24.dp))

            ZipCodeSection(
                inputFieldsMap = inputFieldsMap,
                onLogin = onLogin,
                onAccountCreate = onAccountCreate,
                onEvent = onEvent,
            )

            Spacer(Modifier.weight(1f))

            // The button is enabled from the same hasSummaryEnabled check that gates the keyboard
            // Done actions, so both submit paths follow one rule.
            ToggleButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .testTag("next_cta"),
                text = stringResource(
                    CoreResources2.nextButton,
                ),
                enabled = inputFieldsMap.hasSummaryEnabled(),
            ) {
                // Both navigation callbacks travel in the event; which one runs is not decided in
                // this file.
                onEvent(
                    AccountLookupEvent.SubmitRequestEvent(
                        onAccountCreate,
                        onLogin,
                    ),
                )
            }

            Spacer(Modifier.height(16.dp))

            // A footer rendered with the accent style in the secondary text colour.
            Text(
                text = stringResource(
                    CoreResources4.accountLookupFooter,
                ),
                style = TextStyles.createAccentStyle(
                    themeColor(
                        ColorTokens.secondaryText,
                    ),
                ),
            )

            Spacer(Modifier.height(56.dp))
        }
    }
}

/**
 * Wires the membership field to four separate events: text change, focus loss, scan tap and the
 * keyboard Done action.
 */
@Composable
private fun MembershipNumberSection(
    inputFieldsMap: HashMap<String, InputField<*>>,
    onLogin: (String, String) -> Unit,
    onAccountCreate: (String, String, String) -> Unit,
    onMembershipCardScan: () -> Unit,
    onEvent: (AccountLookupEvent) -> Unit,
) {
    // May be null when no software keyboard controller is available, which is why it is hidden
    // with a safe call later.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The "!!" throws NullPointerException if the map has no "membership_number" entry.
    MembershipNumberField(
        inputField = inputFieldsMap[
            "membership_number",
            ]!!.snapshot(),
        updateEvent = {
            onMembershipNumberChange(
                onEvent,
                it,
            )
        },
        focusLostEvent = {
            onMembershipNumberClear(
                onEvent,
            )
        },
        scanCardEvent = {
            onMembershipCardScanClick(
                onEvent,
                onMembershipCardScan,
            )
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Number,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onMembershipKeyboardAction(
                    inputFieldsMap,
                    onEvent,
                    onAccountCreate,
                    onLogin,
                    keyboardController,
                    this,
                )
            },
        ),
    )
}

private fun onMembershipNumberChange(
    onEvent: (AccountLookupEvent) -> Unit,
    it: String,
) {
    onEvent(
        AccountLookupEvent.InputFieldUpdateEvent(
            "membership_number",
            it,
        ),
    )
}

/**
 * Despite its name this sends a focus-lost event, not a clear or an empty update.
 */
private fun onMembershipNumberClear(
    onEvent: (AccountLookupEvent) -> Unit,
) {
    onEvent(
        AccountLookupEvent.InputFieldFocusLostEvent(
            "membership_number",
        ),
    )
}

/**
 * Passes the launcher lambda inside the event, so the scan starts only if the event handler calls
 * it.
 */
private fun onMembershipCardScanClick(
    onEvent: (AccountLookupEvent) -> Unit,
    onMembershipCardScan: () -> Unit,
) {
    onEvent(
        AccountLookupEvent.ScanCardEvent(
            onMembershipCardScan,
        ),
    )
}

// Submits from the keyboard only when all fields are valid.
private fun onMembershipKeyboardAction(
    inputFieldsMap: HashMap<String, InputField<*>>,
    onEvent: (AccountLookupEvent) -> Unit,
    onAccountCreate: (String, String, String) -> Unit,
    onLogin: (String, String) -> Unit,
    keyboardController: SoftwareKeyboardController?,
    it: KeyboardActionScope,
) {
    // When the check fails, Done does nothing and the keyboard stays open.
    if (inputFieldsMap.hasSummaryEnabled()) {
        onEvent(
            AccountLookupEvent.SubmitRequestEvent(
                onAccountCreate,
                onLogin,
            ),
        )

        // The keyboard is hidden only after a submit is sent.
        keyboardController?.hide()
    }
}

/**
 * Renders the zip code input with a clear button and keyboard and focus handling, reading its
 * field by key like the membership section.
 */
@Composable
private fun ZipCodeSection(
    inputFieldsMap: HashMap<String, InputField<*>>,
    onLogin: (String, String) -> Unit,
    onAccountCreate: (String, String, String) -> Unit,
    onEvent: (AccountLookupEvent) -> Unit,
) {
    // The snapshot is taken once per composition and shared by the text field and the trailing
    // icon test below; the "!!" throws if "zip_code" is missing.
    val zipCodeField = inputFieldsMap[
        "zip_code",
        ]!!.snapshot()

    // The trailing icon checks the field value as CharSequence, so a value of another type throws
    // ClassCastException.
    TextFieldDecorationBox(
        inputField = zipCodeField,
        label = stringResource(
            CoreResources4.zipCodeLabel,
        ),
        onValueChange = {
            onZipCodeChange(
                onEvent,
                it,
            )
        },
        modifier = Modifier
            .testTag("zip_code"),
        trailingIcon = {
            if ((zipCodeField.value as CharSequence).isNotEmpty()) {
                // Clearing sends an update with an empty string through the normal update path
                // instead of changing the field locally.
                IconButton(
                    onClick = {
                        onEvent(
                            AccountLookupEvent.InputFieldUpdateEvent(
                                "zip_code",
                                "",
                            ),
                        )
                    },
                ) {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = null,
                    )
                }
            }
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Number,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onZipCodeKeyboardAction(
                    inputFieldsMap = inputFieldsMap,
                    onEvent = onEvent,
                    onAccountCreate = onAccountCreate,
                    onLogin = onLogin,
                    keyboardActions = this,
                )
            },
        ),
        placeholder = stringResource(
            CoreResources4.zipCodePlaceholder,
        ),
        onFocusChanged = {
            onZipCodeFocusChange(
                onEvent,
                it,
            )
        },
    )
}

/**
 * Unlike the membership Done action, this one sends the submit without hiding the keyboard.
 */
private fun onZipCodeKeyboardAction(
    inputFieldsMap: HashMap<String, InputField<*>>,
    onEvent: (AccountLookupEvent) -> Unit,
    onAccountCreate: (String, String, String) -> Unit,
    onLogin: (String, String) -> Unit,
    keyboardActions: KeyboardActionScope,
) {
    if (inputFieldsMap.hasSummaryEnabled()) {
        onEvent(
            AccountLookupEvent.SubmitRequestEvent(
                onAccountCreate,
                onLogin,
            ),
        )
    }
}

/**
 * Every keystroke is forwarded as an update for "zip_code"; any filtering or validation happens on
 * the receiving side.
 */
private fun onZipCodeChange(
    onEvent: (AccountLookupEvent) -> Unit,
    it: String,
) {
    onEvent(
        AccountLookupEvent.InputFieldUpdateEvent(
            "zip_code",
            it,
        ),
    )
}

private fun onZipCodeFocusChange(
    onEvent: (AccountLookupEvent) -> Unit,
    focusState: FocusState,
) {
    // Gaining focus sends nothing; only losing it produces a focus-lost event for "zip_code".
    if (!focusState.hasFocus) {
        onEvent(
            AccountLookupEvent.InputFieldFocusLostEvent(
                "zip_code",
            ),
        )
    }
}
