/*
 * Shows a scrollable informational screen: two merged text blocks around a centred image card,
 * followed by three action buttons. NationalAppScreen binds it to NationalAppViewModel, and
 * NationalAppContent only renders and reports clicks. Each user action, including back, becomes a
 * NationalAppEvent that carries its navigation callback and is passed to the view model's onEvent.
 * The screen never invokes those callbacks directly. A ShownEvent is also sent whenever the
 * lifecycle reaches ON_START.
 */
package com.jalrazo.calif.account.ui.zipcode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.BackButtonTooltip
import unnamed.DebugScreen
import unnamed.DrawableIds
import unnamed.Strings
import unnamed.changeZipCode
import unnamed.downloadApp
import unnamed.nationalAppDescription
import unnamed.nationalAppSubDescription
import unnamed.nationalAppSubtitle
import unnamed.nationalAppTitle
import unnamed.Strings2
import unnamed.TextBasic
import unnamed.ThemeColors
import unnamed.TopAppBar
import unnamed.WhiteContentSection
import unnamed.filledButton
import unnamed.outlinedTextButton
import unnamed.textBannerLeft
import unnamed.textLabelLeft
import unnamed.toggleButton

@Composable
fun NationalAppScreen(
    viewModel: NationalAppViewModel,
    screenName: String?,
    onDownloadApp: () -> Unit,
    onChangeZipCode: () -> Unit,
    onRsoClickToCall: () -> Unit,
    onBack: () -> Unit
) {
    // This runs in the composable body, so it is called again on every recomposition of
    // NationalAppScreen, not just once. The possibly null screenName is passed through unchanged.
    viewModel.setZipCodeArg(screenName)
    // Reported every time the screen starts, not only on first composition
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        sendStartEvent(viewModel)
    }
    // Back presses go through BackEvent, which carries onBack, so the view model receives every
    // back press. scrollable is false here, and NationalAppContent applies its own verticalScroll
    // inside.
    DebugScreen(
        topBar = {
            TopAppBar(
                onBack = {
                    viewModel.onEvent(
                        NationalAppEvent.BackEvent(onBack)
                    )
                },
                backButtonTooltip = BackButtonTooltip.Default
            )
        },
        viewModel = viewModel,
        scrollable = false,
        showBackground = true,
    ) {
        // Only viewModel::onEvent is handed down, so the content composable depends on an event
        // sink rather than the view model itself.
        NationalAppContent(
            onDownloadApp,
            onChangeZipCode,
            onRsoClickToCall,
            viewModel::onEvent
        )
    }
}

/**
 * Holds no state. All text comes from resources, and every click is wrapped in an event together
 * with the matching callback before being passed to onEvent.
 */
@Composable
fun NationalAppContent(
    onDownloadApp: () -> Unit,
    onChangeZipCode: () -> Unit,
    onRsoClickToCall: () -> Unit,
    onEvent: (NationalAppEvent) -> Unit
) {
    WhiteContentSection(PaddingValues(top = 24.dp)) {
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // mergeDescendants = true lets accessibility services read the title and description
            // as one node.
            Column(
                Modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = true) {}
            ) {
                TextBasic(
                    text = stringResource(Strings.nationalAppTitle),
                    style = textBannerLeft(colorResource(ThemeColors.textPrimary)),
                )
                TextBasic(
                    text = stringResource(Strings.nationalAppDescription),
                    modifier = Modifier.padding(top = 16.dp),
                    style = textLabelLeft(colorResource(ThemeColors.textSecondary)),
                )
            }
            // Because elevation is positive, shadow clips to the 12dp rounded shape. The white
            // background drawn after it therefore also gets rounded corners. With a 126dp height
            // and a 73dp image centred inside, (126 - 73) / 2 = 26.5dp of space remains above and
            // below the image.
            Box(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .shadow(
                        4.dp,
                        RoundedCornerShape(12.dp),
                        spotColor = colorResource(ThemeColors.textPrimary)
                    )
                    .background(Color.White)
                    .height(126.dp),
            ) {
                // A null contentDescription marks the image as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(DrawableIds.nationalAppImage),
                    contentDescription = null,
                    modifier = Modifier
                        .size(73.dp)
                        .align(Alignment.Center)
                )
            }
            // The positional true is mergeDescendants, so the subtitle and sub-description are
            // also merged into a single accessibility node.
            Column(
                modifier = Modifier
                    .semantics(true) {},
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextBasic(
                    text = stringResource(Strings.nationalAppSubtitle),
                    modifier = Modifier.padding(top = 24.dp),
                    style = textBannerLeft(colorResource(ThemeColors.textPrimary)),
                )
                TextBasic(
                    text = stringResource(Strings.nationalAppSubDescription),
                    modifier = Modifier.padding(top = 8.dp),
                    style = textLabelLeft(colorResource(ThemeColors.textSecondary)),
                )
            }
            // Unlike the two buttons below it, this one gets no fillMaxWidth modifier here.
            toggleButton(
                Modifier.padding(top = 40.dp),
                stringResource(Strings.downloadApp),
            ) {
                onEvent(NationalAppEvent.DownloadAppEvent(onDownloadApp))
            }
            outlinedTextButton(
                Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                stringResource(Strings.changeZipCode),
            ) {
                onEvent(NationalAppEvent.EditZipCodeEvent(onChangeZipCode))
            }
            // Vertical padding leaves a 16dp gap below the last button at the end of the scroll.
            filledButton(
                Modifier
                    .padding(vertical = 16.dp),
                stringResource(Strings2.callRoadsideAssistance),
            ) {
                onEvent(NationalAppEvent.RoadsideAssistanceEvent(onRsoClickToCall))
            }
        }
    }
}

/**
 * ShownEvent is an object with no callback, unlike the click events, which each wrap a lambda.
 */
private fun sendStartEvent(viewModel: NationalAppViewModel) {
    viewModel.onEvent(NationalAppEvent.ShownEvent)
}
