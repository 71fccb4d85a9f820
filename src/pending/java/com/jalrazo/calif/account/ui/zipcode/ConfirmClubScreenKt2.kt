/*
 * Draws the confirm-club screen with Compose. ConfirmClubContent keeps one ScaffoldState across
 * compositions and initializes the view model with the zip code. It reads the view model's clubs
 * and input-field map as state and registers a club request for the ON_START lifecycle event, then
 * hands a title bar and a body to DebugScreen. ConfirmClubBody lays out a heading, a description,
 * ClubRadioList and a confirm button that sends LookupClubSettingsEvent. ClubRadioList marks the
 * club whose code equals the "club_code" field and sends an update event for that key on click.
 * Each composable registers a restart scope that calls it again through its matching Recomposed
 * wrapper.
 */
package com.jalrazo.calif.account.ui.zipcode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.t
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.lifecycle.Lifecycle
import unnamed.Alignment
import unnamed.Applier
import unnamed.BorderedSelectableText
import unnamed.CardScope
import unnamed.CardScopeInstance
import unnamed.ChangedFlags
import unnamed.Club
import unnamed.ColorTokens
import unnamed.ComposableLambdas
import unnamed.ComposeState
import unnamed.ComposerHelper
import unnamed.ComposerUtils
import unnamed.DebugScreen
import unnamed.Dp
import unnamed.DrawOps
import unnamed.EffectHelper
import unnamed.ScaffoldState
import unnamed.SemanticsModifiers
import unnamed.SemanticsPropertyReceiver
import unnamed.StateFactory2
import unnamed.StringResources2
import unnamed.StringResources3
import unnamed.StringResources4
import unnamed.SummaryUtils
import unnamed.TextBasic
import unnamed.TextFieldState
import unnamed.TextStyles
import unnamed.ThemeColors
import unnamed.TitleBar
import unnamed.WhiteContentSection
import unnamed.toggleButton

fun ClubRadioList(
    modifier: Modifier,
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, TextFieldState>,
    onEvent: (ConfirmClubEvent) -> Unit,
    composer: Composer,
    changed: Int,
    defaultMask: Int,
) {
    // Opens the restart group that endRestartGroup closes near the end; the two calls must stay
    // paired or the composer's group stack is corrupted.
    val composer2 = composer.startRestartGroup(133707269)
    // Null when the map has no "club_code" entry; the comparison below then checks null against
    // each club's code.
    val clubCode = inputFieldsMap.get("club_code")?.value
    // Bit 0 of defaultMask means the caller left modifier at its default, so plain Modifier is
    // used; ClubRadioListDelegate passes defaultMask 0, so its padded modifier is kept.
    val modifier2 = if ((defaultMask and 1) != 0) {
        Modifier
    } else {
        modifier
    }
    // Column layout with 16dp between items, aligned to the start edge.
    val measurePolicy = columnMeasurePolicy(Arrangement.spacedBy(Dp(16f)), Alignment.Start, composer2, 6)
    val compositeKeyHash = ComposerUtils.currentCompositeKeyHash(composer2, 0)
    val density = composer2.currentCompositionLocalMap
    val modifier3 = composer2.materialize(modifier2.fillMaxWidth())
    val constructor = ComposeUiNode.Constructor
    // invalidApplier is called when the composer's applier is not an Applier, before any node is
    // emitted.
    if (composer2.applier !is Applier<*>) {
        ComposerUtils.invalidApplier()
    }
    // A node is created on first insertion and the existing one is reused on later compositions;
    // endNode below closes it.
    composer2.startReusableNode()
    if (composer2.inserting) {
        composer2.createNode(constructor)
    } else {
        composer2.useNode()
    }
    val composer3 = ComposerHelper.updater(composer2)
    // The measure policy, composition locals and modifier are written to the node through the
    // updater.
    ComposerHelper.set(composer3, measurePolicy, ComposeUiNode.SetMeasurePolicy)
    ComposerHelper.set(composer3, density, ComposeUiNode.SetResolvedCompositionLocals)
    // Store the key hash on a newly inserted node or when it changed.
    if (composer3.inserting || composer3.rememberedValue() != compositeKeyHash) {
        composer3.updateRememberedValue(compositeKeyHash)
        composer3.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
    }
    ComposerHelper.set(composer3, modifier3, ComposeUiNode.SetModifier)
    val columnScope = CardScopeInstance.INSTANCE
    // The replace group wraps the loop so the number of club items can change between
    // compositions; it closes right after the loop.
    composer2.startReplaceGroup(153432010)
    for (club in clubs) {
        // One selectable row per club, selected when its code equals the stored club_code; for
        // example, with club_code "X" only the club with clubCode "X" is selected.
        BorderedSelectableText(
            selected = clubCode == club.clubCode,
            text = club.clubName,
            onClick = { selectClub(onEvent, club) },
            modifier = null,
            composer = composer2,
            changed = 0,
            defaultMask = 8,
        )
    }
    composer2.endReplaceGroup()
    composer2.endNode()
    // Null when nothing in this call can restart; otherwise the scope is told how to rerun this
    // composable with a new composer.
    val endRestartGroup = composer2.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope { arg1, arg2 ->
            ClubRadioListRecomposed(modifier2, clubs, inputFieldsMap, onEvent, changed, defaultMask, arg1, arg2)
        }
    }
}

fun selectClub(onEvent: (ConfirmClubEvent) -> Unit, club: Club) {
    // Uses the same "club_code" key that ClubRadioList reads to decide which row is selected.
    onEvent(ConfirmClubEvent.InputFieldUpdateEvent("club_code", club.clubCode))
}

fun ClubRadioListRecomposed(
    modifier: Modifier,
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, TextFieldState>,
    onEvent: (ConfirmClubEvent) -> Unit,
    changed: Int,
    defaultMask: Int,
    composer: Composer,
    changed2: Int,
) {
    // Sets bit 0 of the original changed flags and passes them through ChangedFlags.update before
    // composing again with the composer from the restart scope.
    ClubRadioList(modifier, clubs, inputFieldsMap, onEvent, composer, ChangedFlags.update(changed or 1), defaultMask)
}

fun ConfirmClubContent(
    viewModel: ConfirmClubViewModel,
    zipCode: String,
    onNationalAppDownload: (String) -> Unit,
    onAutoClubApp: (String?, String?) -> Unit,
    onBack: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    val composer2 = composer.startRestartGroup(-1577658418)
    composer2.startReplaceGroup(-86636196)
    // Composer.Empty means this slot has no value yet, so the ScaffoldState is built only on first
    // composition and the stored one is reused after that.
    var container = composer2.rememberedValue()
    if (container == Composer.Empty) {
        val scaffoldState = ScaffoldState()
        composer2.updateRememberedValue(scaffoldState)
        container = scaffoldState
    }
    val scaffoldState2 = container as ScaffoldState
    composer2.endReplaceGroup()
    // Runs on every composition of this function, not only the first, with the current zip code
    // and back callback.
    viewModel.initialize(zipCode, onBack)
    // The returned states are read inside the content lambda below through clubsOf and
    // inputFieldsOf.
    val clubsState = StateFactory2.collectAsState(viewModel.clubs, null, composer2, 8, 1)
    val inputFieldsState = StateFactory2.collectAsState(viewModel.inputFieldsMap, null, composer2, 8, 1)
    // On the ON_START event, requestClubs sends ViewStartEvent to the view model.
    EffectHelper.lifecycleEventEffect(Lifecycle.Event.ON_START, null, { requestClubs(viewModel) }, composer2, 6, 2)
    val topBar = ComposableLambdas.rememberLambda(-1578858382, true, { arg1: Composer, arg2: Int ->
        if ((arg2 and 11) == 2 && arg1.skipping) {
            arg1.skipToGroupEnd()
        } else {
            TitleBar(
                title = StringResources3.stringResource(StringResources4.confirmClubTitle, arg1, 0),
                subtitle = null,
                subtitleContentColor = null,
                leadingIcon = null,
                leadingIconContentColor = null,
                onLeadingIconClick = { viewModel.onEvent(ConfirmClubEvent.BackEvent(onBack)) },
                onLeadingIconLongClick = null,
                trailingIcon = null,
                trailingIconText = null,
                trailingIconContentColor = null,
                onTrailingIconClick = null,
                onTrailingIconLongClick = null,
                composer = arg1,
                changed = 0,
                changed1 = 0,
                defaultMask = 4062,
            )
        }
    }, composer2, 54)
    val content = ComposableLambdas.rememberLambda(-1598115463, true, { arg1: Composer, arg2: Int ->
        if ((arg2 and 11) == 2 && arg1.skipping) {
            arg1.skipToGroupEnd()
        } else {
            // Each run of this lambda reads the current state values and builds a new
            // ConfirmClubEventReference bound to the view model as the event callback.
            ConfirmClubBody(
                clubs = clubsOf(clubsState),
                inputFieldsMap = inputFieldsOf(inputFieldsState),
                onAutoClubApp = onAutoClubApp,
                onNationalAppDownload = onNationalAppDownload,
                onEvent = ConfirmClubEventReference(viewModel),
                composer = arg1,
                changed = 72,
            )
        }
    }, composer2, 54)
    val screenComposer = composer2
    val restartComposer = screenComposer
    // The title bar and body lambdas are handed to DebugScreen along with the remembered scaffold
    // state; edge-to-edge is disabled.
    DebugScreen(
        topBar = topBar,
        bottomContent = null,
        snackbarHost = null,
        dimOverlay = false,
        scaffoldState = scaffoldState2,
        viewModel = viewModel,
        screenTaggingEnabled = false,
        topAppBarUseSmallFont = false,
        backgroundColor = 0L,
        limitContentWidth = false,
        topPaddingWhenNotEdgeToEdge = false,
        disableEdgeToEdge = true,
        content = content,
        composer = screenComposer,
        changed = 286726,
        changed1 = 432,
        defaultMask = 1998,
    )
    // Registers the restart scope for ConfirmClubContent, which reruns it with the same arguments.
    val endRestartGroup2 = restartComposer.endRestartGroup()
    if (endRestartGroup2 != null) {
        endRestartGroup2.updateScope { arg1, arg2 ->
            ConfirmClubContentRecomposed(
                viewModel,
                zipCode,
                onNationalAppDownload,
                onAutoClubApp,
                onBack,
                changed,
                arg1,
                arg2,
            )
        }
    }
}

fun ConfirmClubBody(
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, TextFieldState>,
    onAutoClubApp: (String?, String?) -> Unit,
    onNationalAppDownload: (String) -> Unit,
    onEvent: (ConfirmClubEvent) -> Unit,
    composer: Composer,
    changed: Int,
) {
    val composer2 = composer.startRestartGroup(1122579004)
    // Vertical 24dp padding applied to the white content section.
    val func3Pad = PaddingValues(vertical = Dp(24f))
    // The section content gets a CardScope; it is skipped when the changed bits match 16 under
    // mask 81 and the composer allows skipping.
    val sectionContent = ComposableLambdas.rememberLambda(1632467399, true, { _: CardScope, arg2: Composer, arg3: Int ->
        if ((arg3 and 81) == 16 && arg2.skipping) {
            arg2.skipToGroupEnd()
        } else {
            val modifier = Modifier
            val spacing = 16f
            // The column gets 16dp horizontal padding.
            val pad = t.f(modifier.padding(horizontal = Dp(spacing)), 0f, 1, null)
            // The captured parameters are copied to locals used by the list call and by the
            // remembered button callback.
            val temporary = clubs
            val temporary2 = inputFieldsMap
            val temporary3 = onEvent
            val temporary4 = onAutoClubApp
            val temporary5 = onNationalAppDownload
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, arg2, 0)
            val compositeKeyHash = ComposerUtils.currentCompositeKeyHash(arg2, 0)
            val localMap = arg2.currentCompositionLocalMap
            val materializedModifier = arg2.materialize(pad)
            val constructor = ComposeUiNode.Constructor
            if (arg2.applier !is Applier<*>) {
                ComposerUtils.invalidApplier()
            }
            // Same create-or-reuse node sequence as in ClubRadioList; endNode at the end of this
            // lambda closes it.
            arg2.startReusableNode()
            if (arg2.inserting) {
                arg2.createNode(constructor)
            } else {
                arg2.useNode()
            }
            val composer3 = ComposerHelper.updater(arg2)
            ComposerHelper.set(composer3, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            ComposerHelper.set(composer3, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            // Store the key hash on a newly inserted node or when it changed.
            if (composer3.inserting || composer3.rememberedValue() != compositeKeyHash) {
                composer3.updateRememberedValue(compositeKeyHash)
                composer3.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            ComposerHelper.set(composer3, materializedModifier, ComposeUiNode.SetModifier)
            val columnScope = CardScopeInstance.INSTANCE
            // Semantics for the heading text apply DrawOps.heading to the property receiver.
            val semantics = SemanticsModifiers.semantics(
                modifier,
                false,
                { receiver: SemanticsPropertyReceiver -> DrawOps.heading(receiver) },
                1,
                null,
            )
            val resources = StringResources3.stringResource(StringResources4.confirmClubHeading, arg2, 0)
            TextBasic.text(
                resources,
                semantics,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                TextStyles.createListItemStyle(arg2, 0),
                arg2,
                0,
                0,
                65532,
            )
            // 16dp top padding separates the description from the heading.
            val modifier2 = modifier.padding(top = Dp(spacing))
            val resources2 = StringResources3.stringResource(StringResources4.confirmClubDescription, arg2, 0)
            TextBasic.text(
                resources2,
                modifier2,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                TextStyles.createFootnoteStyle(
                    ThemeColors.colorResource(ColorTokens.descriptionText, arg2, 0),
                    0L,
                    0,
                    arg2,
                    0,
                    6,
                ),
                arg2,
                48,
                0,
                65532,
            )
            // 32dp top padding separates the club list from the description.
            val modifier3 = modifier.padding(top = Dp(32f))
            ClubRadioListDelegate(
                modifier = modifier3,
                clubs = temporary,
                inputFieldsMap = temporary2,
                onEvent = temporary3,
                composer = arg2,
                changed = 582,
                defaultMask = 0,
            )
            // Weight 1 with fill false lets the spacer take the column's leftover height, pushing
            // the button toward the bottom.
            val weightModifier = CardScope.weight(columnScope, modifier, 1f, false, 2, null)
            Spacer(weightModifier, arg2, 0)
            // The button gets 16dp top and 56dp bottom padding and spans the full width.
            val modifier4 = modifier.padding(top = Dp(spacing), bottom = Dp(56f))
            val buttonModifier = modifier4.fillMaxWidth()
            // The button is enabled according to SummaryUtils.hasSummaryEnabled applied to the
            // current input-field map.
            val enabled = SummaryUtils.hasSummaryEnabled(temporary2)
            val resources3 = StringResources3.stringResource(StringResources2.confirmClubButton, arg2, 0)
            arg2.startReplaceGroup(-634451007)
            // The three instance checks are OR-ed so the cached click lambda is rebuilt when any
            // of the event, auto-club or download callbacks differs from the last composition.
            val changedOnEvent = arg2.changedInstance(temporary3)
            val changedOnAutoClubApp = changedOnEvent or arg2.changedInstance(temporary4)
            val changedAny = changedOnAutoClubApp or arg2.changedInstance(temporary5)
            var containerA = arg2.rememberedValue()
            // Also builds the lambda on first composition, when the slot still holds
            // Composer.Empty.
            if (changedAny || containerA == Composer.Empty) {
                // The click sends LookupClubSettingsEvent carrying both navigation callbacks
                // through the event callback.
                containerA = { temporary3(ConfirmClubEvent.LookupClubSettingsEvent(temporary4, temporary5)) }
                arg2.updateRememberedValue(containerA)
            }
            @Suppress("UNCHECKED_CAST")
            val lambdaToken = containerA as () -> Unit
            arg2.endReplaceGroup()
            toggleButton(
                modifier = buttonModifier,
                text = resources3,
                enabled = enabled,
                onClick = lambdaToken,
                composer = arg2,
                changed = 6,
                defaultMask = 0,
            )
            arg2.endNode()
        }
    }, composer2, 54)
    // The section draws its content lambda inside the 24dp vertical padding.
    WhiteContentSection(func3Pad, false, null, null, null, sectionContent, composer2, 196614, 30)
    // Registers the restart scope for ConfirmClubBody with the same arguments it received.
    val threeBookmarkerMany = composer2.endRestartGroup()
    if (threeBookmarkerMany != null) {
        threeBookmarkerMany.updateScope { arg1, arg2 ->
            ConfirmClubBodyRecomposed(
                clubs,
                inputFieldsMap,
                onAutoClubApp,
                onNationalAppDownload,
                onEvent,
                changed,
                arg1,
                arg2,
            )
        }
    }
}

/**
 * Returns the state's current value.
 */
fun unwrapClubs(state: ComposeState<List<Club>>): List<Club> = state.value

fun unwrapInputFields(state: ComposeState<HashMap<String, TextFieldState>>): HashMap<String, TextFieldState> =
    state.value

fun requestClubs(viewModel: ConfirmClubViewModel) {
    // Sent from the ON_START lifecycle effect registered in ConfirmClubContent.
    viewModel.onEvent(ConfirmClubEvent.ViewStartEvent)
}

fun ConfirmClubContentRecomposed(
    viewModel: ConfirmClubViewModel,
    zipCode: String,
    onNationalAppDownload: (String) -> Unit,
    onAutoClubApp: (String?, String?) -> Unit,
    onBack: () -> Unit,
    changed: Int,
    composer: Composer,
    changed2: Int,
) {
    // Same restart pattern as ClubRadioListRecomposed: bit 0 of changed is set before composing
    // again.
    ConfirmClubContent(viewModel, zipCode, onNationalAppDownload, onAutoClubApp, onBack, composer, ChangedFlags.update(changed or 1))
}

fun ConfirmClubBodyRecomposed(
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, TextFieldState>,
    onAutoClubApp: (String?, String?) -> Unit,
    onNationalAppDownload: (String) -> Unit,
    onEvent: (ConfirmClubEvent) -> Unit,
    changed: Int,
    composer: Composer,
    changed2: Int,
) {
    // Same restart pattern: bit 0 of changed is set before composing ConfirmClubBody again.
    ConfirmClubBody(clubs, inputFieldsMap, onAutoClubApp, onNationalAppDownload, onEvent, composer, ChangedFlags.update(changed or 1))
}

fun ClubRadioListDelegate(
    modifier: Modifier,
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, TextFieldState>,
    onEvent: (ConfirmClubEvent) -> Unit,
    composer: Composer,
    changed: Int,
    defaultMask: Int,
) {
    // Forwards every argument unchanged to ClubRadioList.
    ClubRadioList(modifier, clubs, inputFieldsMap, onEvent, composer, changed, defaultMask)
}

/**
 * Reads the clubs value through unwrapClubs.
 */
fun clubsOf(state: ComposeState<List<Club>>): List<Club> = unwrapClubs(state)

/**
 * Reads the input-field map through unwrapInputFields.
 */
fun inputFieldsOf(state: ComposeState<HashMap<String, TextFieldState>>): HashMap<String, TextFieldState> =
    unwrapInputFields(state)
