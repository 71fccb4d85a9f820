/*
 * Builds the profile deletion screen, where the user must tick an acknowledgment and then press
 * and hold a button to delete the profile. DeleteProfileScreen collects two flows from the view
 * model: uiState becomes the acknowledgment field and loading becomes isHolding. It passes them,
 * with viewModel::onEvent, to DeleteProfileForm, which lays out the text, bullet list, checkbox
 * and HoldToDeleteButton. Ticking the checkbox sends CheckAcknowledgementEvent, and the checkbox
 * value decides whether the button is enabled. A press sends DeleteAnimationEvent(true), and the
 * 3000 ms fill runs only while isHolding is true. When the fill settles fully visible, the button
 * sends DeleteEvent with the hosting activity.
 */
package com.jalrazo.calif.account.ui.delete

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import unnamed.BackNavTopBar
import unnamed.CheckboxInputField
import unnamed.InputField
import unnamed.PageScaffold
import unnamed.R
import unnamed.WhiteContentSection
import unnamed.asBooleanField
import unnamed.bodyTextStyle
import unnamed.buttonTextStyle
import unnamed.captionTextStyle
import androidx.navigation.NavHostController
import unnamed.subtitleTextStyle
import unnamed.titleTextStyle

/**
 * Renders the press and hold button for deleting the profile
 */
@Composable
fun HoldToDeleteButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    isHolding: Boolean,
    onEvent: (DeleteProfileEvent) -> Unit,
) {
    // The screen must be hosted in an AppCompatActivity, because this cast throws
    // ClassCastException for any other context. The activity is captured here so that DeleteEvent
    // can carry it.
    val activity = LocalContext.current as AppCompatActivity
    // The rounded clip keeps both the background colour and the red fill inside the button's
    // corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(colorResource(if (enabled) R.color.button_enabled else R.color.button_disabled))
    ) {
        if (enabled) {
            // matchParentSize sizes this layer to the button without affecting the button's
            // measured size. Because the label is drawn after it, the fill sits behind the text.
            Column(modifier = Modifier.matchParentSize()) {
                // While isHolding is true, the fill grows from zero to full width over 3000 ms. If
                // isHolding turns false part way, the exit shrinks it back using the default
                // animation spec.
                AnimatedVisibility(
                    visible = isHolding,
                    enter = expandHorizontally(animationSpec = tween(durationMillis = 3000)),
                    exit = shrinkHorizontally(),
                ) {
                    // The fill has reached its full width, so the hold is complete
                    if (transition.currentState == EnterExitState.Visible &&
                        transition.targetState == EnterExitState.Visible
                    ) {
                        // Runs once, not on each recomposition, when the 3000 ms enter animation has settled on
                        // Visible. That only happens if the press was held for the full duration.
                        LaunchedEffect(Unit) {
                            // Deletion is triggered only here, when the fill completes, and not
                            // from the pointer handler. The hold duration is therefore measured by
                            // the animation itself.
                            onEvent(DeleteProfileEvent.DeleteEvent(activity))
                        }
                    }
                    // This dark red box is the growing fill that shows how far the hold has
                    // progressed.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color(0xFF7D2020))
                    )
                }
            }
            // Only the label receives touches, so the gesture area is the label's padded,
            // full-width box. The pointerInput key is Unit, so the gesture coroutine keeps running
            // across recompositions instead of restarting.
            HoldToDeleteButtonLabel(
                enabled = true,
                modifier = Modifier.pointerInput(Unit) {
                    // awaitEachGesture handles one press at a time and loops back for the next
                    // press.
                    awaitEachGesture {
                        val down = awaitFirstDown()
                        // The down event is consumed so that other pointer handlers can see it has
                        // already been handled.
                        down.consume()
                        onEvent(DeleteProfileEvent.DeleteAnimationEvent(true))
                        // waitForUpOrCancellation returns null when the gesture is cancelled, for
                        // example when the pointer leaves the bounds or another handler consumes
                        // the change.
                        val up = waitForUpOrCancellation()
                        // A cancelled gesture stops the hold, so the fill shrinks back and no
                        // deletion happens.
                        if (up == null) onEvent(DeleteProfileEvent.DeleteAnimationEvent(false))
                        if (up != null) {
                            up.consume()
                            // Released before the hold duration has elapsed
                            if (up.uptimeMillis - down.uptimeMillis < 3000L) {
                                // For example, a press down at 1000 ms and released at 3500 ms
                                // gives 2500 ms, so this sends false and the fill reverses. A
                                // release at 4200 ms gives 3200 ms, so nothing is sent because the
                                // fill has already finished.
                                onEvent(DeleteProfileEvent.DeleteAnimationEvent(false))
                            }
                        }
                    }
                },
            )
        } else {
            // The disabled label has no pointer input, so presses on it do nothing.
            HoldToDeleteButtonLabel(enabled = false)
        }
    }
}

/**
 * Renders the button label, announcing the button state in its content description
 */
@Composable
fun HoldToDeleteButtonLabel(
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // The label text is combined with the enabled or disabled state text, so a screen reader
    // announces both together.
    val deleteProfileButtonSemanticsContentText =
        stringResource(R.string.delete_profile_button) + ", " +
            stringResource(if (enabled) R.string.state_enabled else R.string.state_disabled)
    Text(
        text = stringResource(R.string.delete_profile_button),
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth()
            .semantics {
                // A polite live region announces the new description after current speech, for
                // example when ticking the checkbox enables the button.
                liveRegion = LiveRegionMode.Polite
                contentDescription = deleteProfileButtonSemanticsContentText
            },
        textAlign = TextAlign.Center,
        style = buttonTextStyle(colorResource(if (enabled) android.R.color.white else R.color.text_disabled)),
    )
}

/**
 * Renders screen with page title, and delete form
 */
@Composable
fun DeleteProfileScreen(
    navController: NavHostController,
    viewModel: DeleteProfileViewModel,
) {
    // The uiState value is later turned into a checkbox field through asBooleanField.
    val acknowledgmentField by viewModel.uiState.collectAsState()
    // The view model's loading flag drives isHolding, which shows or hides the hold fill.
    val isHolding by viewModel.loading.collectAsState()

    // The scaffold is given the view model as well as the top bar. Back navigation simply pops the
    // navigation stack.
    PageScaffold(
        topBar = {
            BackNavTopBar(
                title = stringResource(R.string.delete_profile_title),
                onBackClick = {
                    navController.navigateUp()
                },
                actions = null,
            )
        },
        viewModel = viewModel
    ) {
        // Passing viewModel::onEvent sends every form and button event straight to the view model.
        DeleteProfileForm(
            acknowledgmentField.asBooleanField(),
            isHolding,
            viewModel::onEvent,
        )
    }
}

/**
 * Renders the form, notes and button for deleting the profile
 */
@Composable
fun DeleteProfileForm(
    isAcknowledgmentInputField: InputField<Boolean>,
    isHolding: Boolean,
    onEvent: (DeleteProfileEvent) -> Unit,
) {
    // One Row is rendered for each entry in this array. An empty array renders no bullet rows.
    val bulletPoints = LocalContext.current.resources.getStringArray(R.array.delete_profile_bullet_points)
    val acknowledgmentLabel = stringResource(R.string.delete_profile_acknowledgment)
    WhiteContentSection {
        Column(
            modifier = Modifier
                .semantics {
                    // A polite live region on the whole column lets screen readers announce
                    // changes to the content it contains.
                    liveRegion = LiveRegionMode.Polite
                }
                .fillMaxHeight()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = stringResource(R.string.delete_profile_heading),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                style = titleTextStyle(colorResource(R.color.text_primary)),
            )
            Text(
                text = stringResource(R.string.delete_profile_subheading),
                modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
                style = subtitleTextStyle(colorResource(R.color.text_body)),
            )
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                for (bulletPoint in bulletPoints) {
                    Row(
                        modifier = Modifier.padding(start = 8.dp, end = 36.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The bullet glyph is removed from the semantics tree, so screen readers
                        // read only the bullet text.
                        Text(
                            text = "\u2022",
                            modifier = Modifier.clearAndSetSemantics {},
                            style = bodyTextStyle(Color(0xFFF4574B)),
                        )
                        Text(
                            text = bulletPoint,
                            style = bodyTextStyle(colorResource(R.color.text_body)),
                        )
                    }
                }
            }
            Text(
                text = stringResource(R.string.delete_profile_note),
                modifier = Modifier.padding(top = 16.dp),
                style = bodyTextStyle(colorResource(R.color.text_primary)),
            )
            Text(
                text = stringResource(R.string.delete_profile_note_secondary),
                modifier = Modifier.padding(top = 16.dp),
                style = bodyTextStyle(colorResource(R.color.text_primary)),
            )
            // Each toggle sends CheckAcknowledgementEvent with the new checked value, and the view
            // model handles the update.
            CheckboxInputField(
                isAcknowledgmentInputField,
                { onEvent(DeleteProfileEvent.CheckAcknowledgementEvent(it)) },
                acknowledgmentLabel,
                Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
            )
            // The checkbox value enables the button, so the hold gesture only works after the
            // acknowledgment is ticked.
            HoldToDeleteButton(
                Modifier.padding(top = 32.dp),
                isAcknowledgmentInputField.value,
                isHolding,
                onEvent,
            )
            // The centred footer caption has extra side padding so that it sits narrower than the
            // button above it.
            Text(
                text = stringResource(R.string.delete_profile_footer),
                modifier = Modifier.padding(horizontal = 48.dp, vertical = 16.dp),
                textAlign = TextAlign.Center,
                style = captionTextStyle(colorResource(R.color.text_secondary)),
            )
        }
    }
}
