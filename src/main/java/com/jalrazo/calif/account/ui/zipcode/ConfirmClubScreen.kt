package com.jalrazo.calif.account.ui.zipcode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.BorderedSelectableText
import unnamed.Club
import unnamed.ColorTokens
import unnamed.DebugScreen
import unnamed.PaymentMethodField
import unnamed.ScaffoldState
import unnamed.SettingsPanel
import unnamed.StringResources2
import unnamed.confirmClubButton
import unnamed.StringResources4
import unnamed.hasSummaryEnabled
import unnamed.TextStyles
import unnamed.TitleBar
import unnamed.WhiteContentSection
import unnamed.outlinedTextButton
import unnamed.selectableButton
import unnamed.toggleButton

/*
 * Source form of the compiler-lowered ConfirmClubScreenKt.kt (ConfirmClubScreen, ClubList and the
 * list-based ConfirmClubContent) and ConfirmClubScreenKt2.kt (ClubRadioList, the view-model-based
 * ConfirmClubContent and ConfirmClubBody). The lowered originals wait in src/pending. The field
 * map is the view model's fieldStatesFlow in both.
 */

@Composable
fun ConfirmClubScreen(
    viewModel: ConfirmClubViewModel,
    zipCode: String,
    onAutoClubApp: (String, Club) -> Unit,
    onNationalAppDownload: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The scaffold state is created on first composition only and reused by every recomposition.
    val scaffoldState = remember { ScaffoldState() }
    // This runs on every composition of the screen, so the search gets the same zipCode and onBack
    // again each time.
    viewModel.updateZipCodeAndSearch(zipCode, onBack)
    val clubs by viewModel.clubs.collectAsState()
    val inputFields by viewModel.fieldStatesFlow.collectAsState()
    // Fires on every ON_START, so returning to the screen sends ViewStartEvent again.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(ConfirmClubEvent.ViewStartEvent)
    }
    SettingsPanel(scaffoldState, viewModel, false, false, true) {
        ConfirmClubContent(clubs, inputFields, onAutoClubApp, onNationalAppDownload, onBack, viewModel::onEvent)
    }
}

@Composable
fun ClubList(
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onEvent: (ConfirmClubEvent) -> Unit,
) {
    // Stays null when the map has no "club_code" entry, and then no club is shown as selected.
    val selectedClubCode = inputFieldsMap["club_code"]?.value as String?
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(StringResources4.clubListTitle),
            style = TextStyles.createFootnoteStyle(colorResource(ColorTokens.secondaryText)),
        )
        clubs.forEach { club: Club ->
            Spacer(Modifier.height(8.dp))
            // Selection compares codes against "club_code", the same key the click writes, so the
            // two strings must stay in step.
            BorderedSelectableText(
                selected = selectedClubCode == club.clubCode,
                text = club.clubName,
                onClick = { onEvent(ConfirmClubEvent.InputFieldUpdateEvent("club_code", club.clubCode)) },
            )
        }
    }
}

@Composable
fun ConfirmClubContent(
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onAutoClubApp: (String, Club) -> Unit,
    onNationalAppDownload: (String) -> Unit,
    onBack: () -> Unit,
    onEvent: (ConfirmClubEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(colorResource(ColorTokens.screenBackground))
            .padding(16.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(48.dp))
        Text(
            text = stringResource(StringResources4.confirmClubTitle),
            modifier = Modifier.semantics { heading() },
            textAlign = TextAlign.Center,
            style = TextStyles.createSmallDisplayStyle(),
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(StringResources4.confirmClubSubtitle),
            textAlign = TextAlign.Center,
            style = TextStyles.createFootnoteStyle(colorResource(ColorTokens.secondaryText)),
        )
        Spacer(Modifier.height(16.dp))
        ClubList(clubs, inputFieldsMap, onEvent)
        Spacer(Modifier.height(24.dp))
        outlinedTextButton(
            text = stringResource(StringResources4.continueLabel),
            onClick = { onEvent(ConfirmClubEvent.LookupClubSettingsEvent(onAutoClubApp, onNationalAppDownload)) },
        )
        Spacer(Modifier.height(16.dp))
        // The back button depends only on onEvent and onBack.
        selectableButton(
            text = stringResource(StringResources4.backLabel),
            onClick = { onEvent(ConfirmClubEvent.BackEvent(onBack)) },
        )
    }
}

@Composable
fun ClubRadioList(
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onEvent: (ConfirmClubEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The value is null when the map has no "club_code" entry. Then a row shows as selected only
    // if its own clubCode is also null.
    val clubCode = inputFieldsMap["club_code"]?.value
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Rows are matched by position, not by club. The highlight comes only from inputFieldsMap,
        // so it moves only after the new "club_code" value reaches the map.
        for (club in clubs) {
            BorderedSelectableText(
                selected = clubCode == club.clubCode,
                text = club.clubName,
                onClick = { onEvent(ConfirmClubEvent.InputFieldUpdateEvent("club_code", club.clubCode)) },
            )
        }
    }
}

@Composable
fun ConfirmClubContent(
    viewModel: ConfirmClubViewModel,
    zipCode: String,
    onNationalAppDownload: (String) -> Unit,
    onAutoClubApp: (String, Club) -> Unit,
    onBack: () -> Unit,
) {
    // Built once and reused on every recomposition.
    val scaffoldState = remember { ScaffoldState() }
    // This runs on every recomposition of ConfirmClubContent, not once, so the search gets the
    // same zipCode and onBack again each time.
    viewModel.updateZipCodeAndSearch(zipCode, onBack)
    val clubs by viewModel.clubs.collectAsState()
    val inputFields by viewModel.fieldStatesFlow.collectAsState()
    // ViewStartEvent is sent each time the lifecycle reaches ON_START, including on return from
    // the background, not just on first entry.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(ConfirmClubEvent.ViewStartEvent)
    }
    DebugScreen(
        topBar = {
            TitleBar(
                title = stringResource(StringResources4.confirmClubTitle),
                onBack = { viewModel.onEvent(ConfirmClubEvent.BackEvent(onBack)) },
            )
        },
        scaffoldState = scaffoldState,
        viewModel = viewModel,
        disableEdgeToEdge = true,
    ) {
        ConfirmClubBody(
            clubs = clubs,
            inputFieldsMap = inputFields,
            onAutoClubApp = onAutoClubApp,
            onNationalAppDownload = onNationalAppDownload,
            onEvent = viewModel::onEvent,
        )
    }
}

/**
 * Lays out the heading, the description, the club list, a flexible gap and the confirm button, top
 * to bottom in one column.
 */
@Composable
fun ConfirmClubBody(
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onAutoClubApp: (String, Club) -> Unit,
    onNationalAppDownload: (String) -> Unit,
    onEvent: (ConfirmClubEvent) -> Unit,
) {
    // 24dp of vertical padding wraps the whole section. Horizontal padding is added inside, on the
    // column.
    WhiteContentSection(PaddingValues(vertical = 24.dp)) {
        Column(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            Text(
                text = stringResource(StringResources4.confirmClubHeading),
                modifier = Modifier.semantics { heading() },
                style = TextStyles.createListItemStyle(),
            )
            Text(
                text = stringResource(StringResources4.confirmClubDescription),
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyles.createFootnoteStyle(colorResource(ColorTokens.descriptionText)),
            )
            ClubRadioList(
                clubs = clubs,
                inputFieldsMap = inputFieldsMap,
                onEvent = onEvent,
                modifier = Modifier.padding(top = 32.dp),
            )
            // Weight 1 with fill false lets the spacer take the leftover height, which pushes the
            // button to the bottom.
            Spacer(Modifier.weight(1f, false))
            // The 56dp bottom padding keeps the button clear of the section's lower edge. The
            // enabled flag is recomputed from the current field map on every composition.
            toggleButton(
                modifier = Modifier.padding(top = 16.dp, bottom = 56.dp).fillMaxWidth(),
                text = stringResource(StringResources2.confirmClubButton),
                enabled = hasSummaryEnabled(inputFieldsMap),
                // Both navigation callbacks travel inside LookupClubSettingsEvent, so the event's
                // handler, not this screen, chooses which one to invoke.
                onClick = { onEvent(ConfirmClubEvent.LookupClubSettingsEvent(onAutoClubApp, onNationalAppDownload)) },
            )
        }
    }
}
