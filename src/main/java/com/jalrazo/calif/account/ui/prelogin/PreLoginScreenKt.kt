/*
 * Builds the pre-login screen in Compose. PreLoginScreen collects the view model's club, endpoint
 * and feedback flows as state and passes plain values and callbacks down to stateless content
 * composables. Clicks are not acted on directly: each one wraps the navigation callback it needs
 * in a PreLoginEvent and sends it to the view model's onEvent, which decides what happens.
 * Optional rows and sections appear only when their endpoint is non-null. Each ON_START resubmits
 * the zip code and club, and the contact-us path launches FeedbackActivity and shows a submit
 * dialog when it returns RESULT_OK.
 */
package com.jalrazo.calif.account.ui.prelogin

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import com.jalrazo.calif.account.ui.feedback.FeedbackActivity
import com.common.app.domain.model.Endpoint

import unnamed.NavigationRequest
import unnamed.AppScaffold
import unnamed.CarInsuranceQuoteSection
import unnamed.Club
import unnamed.ClubZipCodeSection
import unnamed.CommonColorRes
import unnamed.CommonDrawableRes
import unnamed.CommonStringRes
import unnamed.ContactMeModel
import unnamed.ContactUsSection
import unnamed.DesignColorRes
import unnamed.ListDivider
import unnamed.MessageBarState
import unnamed.NavigationRow
import unnamed.PreLoginStringRes
import unnamed.PrimaryButton
import unnamed.SecondaryButton
import unnamed.TopBar
import unnamed.bodyTextStyle
import unnamed.titleTextStyle

@Composable
internal fun PreLoginScreen(
    viewModel: PreLoginViewModel,
    zipCode: String,
    club: Club,
    onNativeCreateAccount: (String, Club) -> Unit,
    onLogIn: (String, String) -> Unit,
    onWebView: (NavigationRequest) -> Unit,
    onBack: () -> Unit
) {
    // Remembered so the same message bar state survives recomposition; it is handed to AppScaffold
    // together with the view model.
    val messageBarState = remember { MessageBarState() }
    // The screen must be hosted in an AppCompatActivity, otherwise this cast throws; the activity
    // is needed for the feedback intent, the submit dialog and the roadside event.
    val hostActivity = LocalContext.current as AppCompatActivity
    val selectedClubValue by viewModel.selectedClubFlow.collectAsState()
    // The local names do not follow the flows: primaryEndpoint holds insurancePwol,
    // tertiaryEndpoint holds membershipPwol and secondaryEndpoint holds autoInsurance, as the
    // argument mapping below shows.
    val primaryEndpoint by viewModel.insurancePwolFlow.collectAsState()
    val tertiaryEndpoint by viewModel.membershipPwolFlow.collectAsState()
    val secondaryEndpoint by viewModel.autoInsuranceFlow.collectAsState()
    val feedbackEnabled by viewModel.feedbackEnabledFlow.collectAsState()
    // Only RESULT_OK leads to the submit dialog; a cancelled feedback activity is ignored.
    val resultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Null when the result has no data intent, or when the extra is missing or is not a
            // ContactMeModel; that null is still passed on to showSubmitDialog.
            val contactMeModel = result.data?.let { intent ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(
                        "ARGS_CONTACT_ME_MODEL",
                        ContactMeModel::class.java
                    )
                } else {
                    intent.getParcelableExtra<Parcelable>(
                        "ARGS_CONTACT_ME_MODEL"
                    ) as? ContactMeModel
                }
            }
            FeedbackActivity.showSubmitDialog(hostActivity, contactMeModel)
        }
    }
    // Not run here; it becomes onContactUs and only runs if the view model invokes it after a
    // ContactUsFeedback event.
    val launchFeedback = { resultLauncher.launch(Intent(hostActivity, FeedbackActivity::class.java)) }

    // Fires on every ON_START, including a return from FeedbackActivity or from the background, so
    // the zip code and club are submitted again each time.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(
            PreLoginEvent.ZipCodeSubmitted(zipCode, club)
        )
    }
    // The back icon does not call onBack directly; it goes through EditZipCode so the view model
    // decides when onBack runs.
    AppScaffold(
        topBar = {
            TopBar(
                "",
                Modifier.background(colorResource(CommonColorRes.background)),
                navigationIconColorFilter = ColorFilter.tint(colorResource(DesignColorRes.navigation_icon)),
                onNavigationClick = {
                    viewModel.onEvent(
                        PreLoginEvent.EditZipCode(onBack)
                    )
                }
            )
        },
        messageBarState = messageBarState,
        viewModel = viewModel,
        scrollable = false,
        content = {
            PreLoginContentWithState(
                selectedClub = selectedClubValue,
                insurancePwol = primaryEndpoint,
                membershipPwol = tertiaryEndpoint,
                autoInsurance = secondaryEndpoint,
                zipCode = zipCode,
                feedbackEnabled = feedbackEnabled,
                onNativeCreateAccount = onNativeCreateAccount,
                onContactUs = launchFeedback,
                onLogIn = onLogIn,
                onWebView = onWebView,
                onBack = onBack,
                onEvent = viewModel::onEvent
            )
        }
    )
}

/**
 * Lays out, top to bottom: the header buttons, the action rows, then a padded bottom block with
 * the optional car quote, the club and zip section and contact us.
 */
@Composable
internal fun PreLoginContentWithState(
    selectedClub: Club?,
    insurancePwol: Endpoint?,
    membershipPwol: Endpoint?,
    autoInsurance: Endpoint?,
    zipCode: String,
    feedbackEnabled: Boolean,
    onNativeCreateAccount: (String, Club) -> Unit,
    onContactUs: () -> Unit,
    onLogIn: (zipCode: String, pwolUrl: String) -> Unit,
    onWebView: (NavigationRequest) -> Unit,
    onBack: () -> Unit,
    onEvent: (PreLoginEvent) -> Unit
) {
    // Padding comes before verticalScroll, so the 16dp vertical padding stays around the scrolling
    // area and does not scroll with it.
    Column(
        modifier = Modifier
            .background(colorResource(CommonColorRes.background))
            .fillMaxSize()
            .padding(vertical = 16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        PreLoginButtonsWithState(
            selectedClub = selectedClub,
            onNativeCreateAccount = onNativeCreateAccount,
            onLogIn = onLogIn,
            onWebView = onWebView,
            onEvent = onEvent
        )
        Spacer(modifier = Modifier.height(24.dp))
        PreLoginActionsWithState(
            insurancePwol = insurancePwol,
            membershipPwol = membershipPwol,
            onWebView = onWebView,
            onEvent = onEvent
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp)
        ) {
            // The endpoint only gates whether the quote section is shown; the event carries just
            // onWebView.
            if (autoInsurance != null) {
                CarInsuranceQuoteSection({
                    onEvent(
                        PreLoginEvent.InsuranceQuote(onWebView)
                    )
                })
            }
            Column(modifier = Modifier.padding(horizontal = 12.dp)) {
                // With no selected club, a null club name is passed.
                ClubZipCodeSection(
                    selectedClub?.clubName,
                    zipCode,
                    {
                        onEvent(
                            PreLoginEvent.EditZipCode(onBack)
                        )
                    }
                )
            }
            ContactUsSection(
                feedbackEnabled,
                {
                    onEvent(
                        PreLoginEvent.ContactUsFeedback(onContactUs)
                    )
                }
            )
        }
    }
}

/**
 * Roadside assistance and become-a-member rows are always shown; the insurance and membership rows
 * need non-null endpoints. Each row is preceded by a divider and one divider closes the list, so
 * with both endpoints null there are 2 rows and 3 dividers.
 */
@Composable
internal fun PreLoginActionsWithState(
    insurancePwol: Endpoint?,
    membershipPwol: Endpoint?,
    onWebView: (NavigationRequest) -> Unit,
    onEvent: (PreLoginEvent) -> Unit
) {
    // Roadside assistance sends the activity itself rather than a navigation callback.
    val hostActivity = LocalContext.current as AppCompatActivity
    Column(modifier = Modifier.fillMaxWidth()) {
        ListDivider()
        NavigationRow(
            stringResource(CommonStringRes.roadside_assistance),
            Modifier.testTag("rso_cta"),
            {
                onEvent(
                    PreLoginEvent.RoadsideAssistance(hostActivity)
                )
            },
            endIconModifier = Modifier.padding(end = 16.dp)
        )
        if (insurancePwol != null) {
            ListDivider()
            NavigationRow(
                stringResource(PreLoginStringRes.insurance_pwol),
                Modifier.testTag("insurance_pwol_cta"),
                {
                    onEvent(
                        PreLoginEvent.InsurancePwol(onWebView)
                    )
                },
                endIconModifier = Modifier.padding(end = 16.dp)
            )
        }
        if (membershipPwol != null) {
            ListDivider()
            NavigationRow(
                stringResource(PreLoginStringRes.membership_pwol),
                Modifier.testTag("membership_pwol_cta"),
                {
                    onEvent(
                        PreLoginEvent.MembershipPwol(onWebView)
                    )
                },
                endIconModifier = Modifier.padding(end = 16.dp)
            )
        }
        ListDivider()
        NavigationRow(
            stringResource(PreLoginStringRes.become_a_member),
            Modifier.testTag("become_a_member_cta"),
            {
                onEvent(
                    PreLoginEvent.JoinNow(onWebView)
                )
            },
            endIconModifier = Modifier.padding(end = 16.dp)
        )
        ListDivider()
    }
}

@Composable
internal fun PreLoginButtonsWithState(
    selectedClub: Club?,
    onNativeCreateAccount: (String, Club) -> Unit,
    onLogIn: (String, String) -> Unit,
    onWebView: (NavigationRequest) -> Unit,
    onEvent: (PreLoginEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(CommonDrawableRes.logo),
            contentDescription = stringResource(CommonStringRes.logo_description)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // With no selected club, the nearby-club string is substituted into the title, so the
        // heading reads sensibly before a club is known.
        Text(
            text = stringResource(
                PreLoginStringRes.prelogin_title,
                selectedClub?.clubName
                    ?: stringResource(PreLoginStringRes.your_nearby_aaa_club)
            ),
            textAlign = TextAlign.Center,
            style = titleTextStyle()
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Unlike the title, the subtitle gets an empty name instead of a fallback when no club is
        // selected.
        Text(
            text = stringResource(PreLoginStringRes.prelogin_subtitle, selectedClub?.clubName ?: ""),
            textAlign = TextAlign.Center,
            style = bodyTextStyle(colorResource(CommonColorRes.text_secondary))
        )
        Spacer(modifier = Modifier.height(16.dp))
        // onLogIn takes a zip code and a pwol URL, so the view model must supply both when it
        // handles ClubSettingsRequest.
        PrimaryButton(
            Modifier.testTag("log_in_cta"),
            stringResource(PreLoginStringRes.log_in),
            onClick = {
                onEvent(PreLoginEvent.ClubSettingsRequest(onLogIn))
            }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Both the native and the web callbacks are passed, and the view model chooses which
        // create-account path to use.
        SecondaryButton(
            Modifier.testTag("create_an_account_cta"),
            stringResource(PreLoginStringRes.create_an_account),
            onClick = {
                onEvent(PreLoginEvent.CreateAccount(onNativeCreateAccount, onWebView))
            }
        )
    }
}
