/*
 * Shows a screen that asks for a password to reach protected content, next to a masked username.
 * ProtectedContentPrompt collects the view model's username, field map and icon-state flows and
 * passes them as plain values into ProtectedContentForm, which holds no state of its own. Every
 * user action in the form becomes a ProtectedContentEvent sent to viewModel.onEvent, carrying
 * onSuccess, onBack or the activity where the view model needs them. A ViewStartEvent is sent on
 * every ON_START, before any user action.
 */
package com.jalrazo.calif.account.ui.protectedContent

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import java.util.HashMap

import unnamed.ColorTokens
import unnamed.DebugScreen
import unnamed.DrawableIds
import unnamed.OutlinedTextButton
import unnamed.PasswordField
import unnamed.PasswordIconState
import unnamed.PaymentMethodField
import unnamed.ScaffoldState
import unnamed.SelectableButton
import unnamed.StringResources2
import unnamed.StringResources4
import unnamed.hasSummaryEnabled
import unnamed.maskFromIndex
import unnamed.TextBasic
import unnamed.TextStyles
import unnamed.TitleBar
import unnamed.backButton

// Instancia que renderiza el formulario completo para el contenido protegido.
@Composable
internal fun ProtectedContentPrompt(
    viewModel: ProtectedContentPromptViewModel,
    onSuccess: () -> Unit,
    onBack: () -> Unit
) {
    val scaffoldState = remember { ScaffoldState() }
    // The cast throws ClassCastException if the composition's context is not an AppCompatActivity,
    // so this screen must be hosted in one. The activity is handed to the view model inside
    // ViewStartEvent.
    val activity = LocalContext.current as AppCompatActivity

    val label = viewModel.usernameLabel
    // Each collectAsState turns a view model flow into Compose state. A new username, field map or
    // icon state therefore recomposes the form, and the view model remains the owner of all three
    // values.
    val username by viewModel._usernameState.collectAsState()
    val fields by viewModel._passwordState.collectAsState()
    val iconState by viewModel._errorState.collectAsState()
    val focusManager = LocalFocusManager.current

    // This lambda is passed to the view model inside ViewStartEvent, so the view model can drop
    // keyboard focus without holding the focus manager itself.
    val clearFocus = {
        focusManager.clearFocus()
    }

    // Avisa al ViewModel cada vez que la pantalla vuelve a ON_START.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        // LifecycleEventEffect fires on every ON_START, not only on first composition. Coming back
        // from the background or from another screen therefore sends ViewStartEvent again.
        viewModel.onEvent(
            ProtectedContentEvent.ViewStartEvent(onSuccess, clearFocus, activity)
        )
    }

    // The wrapper gets scrollable = false, while the form's Column applies verticalScroll itself.
    DebugScreen(
        topBar = {
            TitleBar(
                title = stringResource(
                    id = StringResources4.screenTitle,
                ),
                backButtonIcon = painterResource(
                    id = DrawableIds.backIcon
                ),
                onBack = onBack,
                backButtonIconTint = ColorFilter.tint(Color.White)
            )
        },
        scaffoldState = scaffoldState,
        viewModel = viewModel,
        scrollable = false
    ) {
        // Only plain values and viewModel::onEvent go down to the form, so the form never reaches
        // the view model directly.
        ProtectedContentForm(
            usernameLabel = label,
            username = username,
            inputFieldMap = fields,
            missingInfoState = iconState,
            onSuccess = onSuccess,
            onBack = onBack,
            onEvent = viewModel::onEvent
        )
    }
}

// Vista que arma la sección con copy y campos de verificación.
@Composable
private fun ProtectedContentForm(
    usernameLabel: String,
    username: String,
    inputFieldMap: HashMap<String, PaymentMethodField>,
    missingInfoState: PasswordIconState?,
    onSuccess: () -> Unit,
    onBack: () -> Unit,
    onEvent: (ProtectedContentEvent) -> Unit
) {

    // This is the same cast as in ProtectedContentPrompt, with the same failure if the context is
    // not an AppCompatActivity. Here the activity is forwarded only with PasswordIconClickEvent.
    val context = LocalContext.current as AppCompatActivity

    Box(
        modifier = Modifier
            .background(colorResource(ColorTokens.screenBackground))
            .fillMaxSize()

    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())

        ) {
            // Vertical gaps of 24, 16, 24, 12, 16, 48 and 8 dp separate the heading, description,
            // label, masked username, password field and the two buttons.
            Spacer(modifier = Modifier.height(24.dp))
            TextBasic(
                text = stringResource(
                    id = StringResources4.heading,
                ),
                style = TextStyles.headlineStyle()
            )
            Spacer(modifier = Modifier.height(16.dp))
            TextBasic(
                text = stringResource(
                    id = StringResources4.description,
                ),
                style = TextStyles.bodyStyle(
                    color = colorResource(ColorTokens.descriptionText),
                )
            )
            Spacer(modifier = Modifier.height(24.dp))
            TextBasic(
                text = usernameLabel,
                style = TextStyles.labelStyle(
                    color = colorResource(ColorTokens.usernameText)
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The username is shown only after maskFromIndex(3); the label above it is shown as
            // given.
            TextBasic(
                text = username.maskFromIndex(3),
                style = TextStyles.labelStyle(
                    color = colorResource(ColorTokens.usernameText)
                )
            )
            Spacer(modifier = Modifier.height(16.dp))

            // The field reads its state from inputFieldMap["password"], and the !! throws
            // NullPointerException if the view model's map has no "password" key. Edits, focus
            // loss and icon clicks go back as events keyed by the same "password" string or
            // carrying onSuccess and the activity. The view model then updates the map, which
            // recomposes this field.
            PasswordField(
                modifier = Modifier.testTag("password"),
                keyboardActions = KeyboardActions(onDone = {
                    val summaryEnabled = hasSummaryEnabled(inputFieldMap)
                    if (summaryEnabled) {
                        // Pressing Done sends the same TryLogInEvent as the continue button, but
                        // only when hasSummaryEnabled(inputFieldMap) is true. Otherwise the key
                        // press does nothing.
                        onEvent(ProtectedContentEvent.TryLogInEvent(onSuccess))
                    }
                }
                ),
                passwordInputField = inputFieldMap["password"]!! as PaymentMethodField,
                iconState = missingInfoState,
                onValueChange = {
                    onEvent(ProtectedContentEvent.InputFieldUpdateEvent("password", it))
                },
                onFocusLost = {
                    onEvent(ProtectedContentEvent.InputFieldFocusLostEvent("password"))
                },
                onIconClick = {
                    onEvent(ProtectedContentEvent.PasswordIconClickEvent(it, onSuccess, context))
                }
            )

            Spacer(modifier = Modifier.height(48.dp))
            // The enabled flag is recomputed from inputFieldMap on each recomposition. The button
            // turns on as soon as an updated map from the view model passes hasSummaryEnabled.
            OutlinedTextButton(
                text = stringResource(
                    id = StringResources4.continueButton
                ),
                enabled = hasSummaryEnabled(inputFieldMap),
                onClick = {
                    onEvent(ProtectedContentEvent.TryLogInEvent(onSuccess))
                }
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Unlike the top bar, which calls onBack directly, this button routes through the view
            // model as a BackEvent that carries onBack.
            SelectableButton(
                label = stringResource(
                    id = StringResources2.backButton
                ),
                onClick = {
                    onEvent(ProtectedContentEvent.BackEvent(onBack))
                }
            )
        }
    }
}
