/*
 * Builds the club-confirmation screen with Jetpack Compose. ConfirmClubScreen prepares a
 * ConfirmClubViewModel, collects its clubs and inputFields flows as state, and sends
 * ViewStartEvent on ON_START. It then hosts ConfirmClubContent inside SettingsPanel.
 * ConfirmClubContent lays out a scrolling column with a title, a subtitle, ClubList, and continue
 * and back buttons. User actions never navigate directly: they travel as ConfirmClubEvent values
 * through onEvent (viewModel::onEvent), and the navigation callbacks ride inside those events.
 * Each function ends by handing the composer a lambda that calls the same function again with the
 * same arguments and `changed or 1`.
 */
package com.jalrazo.calif.account.ui.zipcode

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.t
import androidx.compose.foundation.layout.u
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import unnamed.BorderedSelectableText
import unnamed.ChangedFlags
import unnamed.Club
import unnamed.ColorResources3
import unnamed.ColorTokens
import unnamed.ComposableLambdas
import unnamed.ComposerHelper
import unnamed.ComposerUtils
import unnamed.EffectHelper
import unnamed.FontFamilyConfig
import unnamed.PaymentMethodField
import unnamed.SemanticsHelpers
import unnamed.SemanticsModifiers
import unnamed.SettingsPanel
import unnamed.StateFactory2
import unnamed.StringResources3
import unnamed.StringResources4
import unnamed.TextBasic
import unnamed.TextStyles
import unnamed.ec8
import unnamed.es
import unnamed.md2
import unnamed.outlinedTextButton
import unnamed.selectableButton
import unnamed.tc

/**
 * Entry composable for the screen; the view model owns state, and this function only reads it and
 * forwards events.
 */
fun ConfirmClubScreen(
    viewModel: ConfirmClubViewModel,
    zipCode: String,
    onAutoClubApp: (String, String) -> Unit,
    onNationalAppDownload: (String) -> Unit,
    onBack: () -> Unit,
    composer: Composer,
    changed: Int
) {
    val composer2 = composer.i(-311707282)
    composer2.V(-1550882849)
    // The ec8 instance is created only when the stored value equals Composer.Companion.a(); later
    // passes reuse the stored one, so scaffoldState is the same object across recompositions.
    var rememberedValue = composer2.C()
    if (rememberedValue == Composer.Companion.a()) {
        rememberedValue = ec8()
        composer2.s(rememberedValue)
    }
    val scaffoldState = rememberedValue as ec8
    composer2.P()
    // setUp runs on every composition of this function, not once, so it receives the current
    // zipCode and onBack each time.
    viewModel.setUp(zipCode, onBack)
    // Both states are read inside the content lambda below, so new values from viewModel.clubs or
    // viewModel.inputFields re-run ConfirmClubContent with fresh data.
    val clubs = StateFactory2.collectAsState(viewModel.clubs, null, composer2, 8, 1)
    val inputFields = StateFactory2.collectAsState(viewModel.inputFields, null, composer2, 8, 1)
    // Fires on each ON_START, so returning to the screen sends ViewStartEvent again.
    EffectHelper.onLifecycleEvent(Lifecycle.Event.ON_START, null, {
        viewModel.onEvent(ConfirmClubEvent.ViewStartEvent)
    }, composer2, 6, 2)
    // The content lambda casts the collected values to List<Club> and HashMap<String,
    // PaymentMethodField> and passes viewModel::onEvent as the single event sink.
    SettingsPanel(scaffoldState, viewModel, false, false, true, ComposableLambdas.composableLambda(-882578117, true, { composer3: Composer, changed3: Int ->
        if ((changed3 and 11) == 2 && composer3.j()) {
            composer3.M()
        } else {
            ConfirmClubContent(
                clubs.value as List<Club>, inputFields.value as HashMap<String, PaymentMethodField>, onAutoClubApp, onNationalAppDownload, onBack, viewModel::onEvent, composer3, 72
            )
        }
    }, composer2, 54), composer2, 221638, 8)
    // The lambda re-invokes ConfirmClubScreen with the original arguments so this scope can be
    // recomposed on its own.
    composer2.l()?.a { composer3, _ ->
        ConfirmClubScreen(viewModel, zipCode, onAutoClubApp, onNationalAppDownload, onBack, composer3, ChangedFlags.update(changed or 1))
    }
}

/**
 * Shows a footnote-styled heading, then one selectable entry per club, in list order.
 */
fun ClubList(
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onEvent: (ConfirmClubEvent) -> Unit,
    composer: Composer,
    changed: Int
) {
    val composer2 = composer.i(-816870285)
    // A missing "club_code" entry or a null value leaves selectedClubCode null, so no club is
    // shown as selected.
    val field = inputFieldsMap.get("club_code")
    val selectedClubCode = field?.value as String?
    val rowItemModifier = t.h(Modifier.Companion, 0.0f, 1, null)
    val columnMeasurePolicy = androidx.compose.foundation.layout.e.a(androidx.compose.foundation.layout.c.g(), tc.Companion.k(), composer2, 0)
    val compositeKeyHash = ComposerUtils.compositeKeyHash(composer2, 0)
    val localMap = composer2.q()
    val materialized = androidx.compose.ui.a.f(composer2, rowItemModifier)
    val nodeCompanion = androidx.compose.ui.node.c.f3
    val constructor = nodeCompanion.a()
    // Emits the column layout node and applies its measure policy, locals and modifier
    if (composer2.k() !is es) {
        ComposerUtils.invalidApplier()
    }
    composer2.H()
    if (composer2.g()) {
        composer2.L(constructor)
    } else {
        composer2.r()
    }
    val updater = ComposerHelper.updater(composer2)
    ComposerHelper.update(updater, columnMeasurePolicy, nodeCompanion.e())
    ComposerHelper.update(updater, localMap, nodeCompanion.g())
    val setCompositeKeyHash = nodeCompanion.b()
    if (updater.g() || updater.C() != compositeKeyHash) {
        updater.s(compositeKeyHash)
        updater.o(compositeKeyHash, setCompositeKeyHash)
    }
    ComposerHelper.update(updater, materialized, nodeCompanion.f())
    TextBasic.text(StringResources3.stringResource(StringResources4.clubListTitle, composer2, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyles.createFootnoteStyle(ColorResources3.colorResource(ColorTokens.secondaryText, composer2, 0), 0L, 0, composer2, 0, 6), composer2, 0, 0, 65534)
    composer2.V(153435199)
    // Selection round-trips through the view model. A tap sends InputFieldUpdateEvent under the
    // same "club_code" key read above, and the new value comes back through inputFieldsMap. For
    // example, a field value "A1" marks only the club whose clubCode is "A1".
    clubs.forEach { club: Club ->
        u.a(t.i(Modifier.Companion, md2.f(8f)), composer2, 6)
        BorderedSelectableText(selectedClubCode == club.clubCode, club.clubName, {
            onEvent.invoke(ConfirmClubEvent.InputFieldUpdateEvent("club_code", club.clubCode))
        }, null, composer2, 0, 8)
    }
    composer2.P()
    composer2.v()
    // Re-invokes ClubList with the same list, map and onEvent for independent recomposition.
    composer2.l()?.a { composer3, _ ->
        ClubList(clubs, inputFieldsMap, onEvent, composer3, ChangedFlags.update(changed or 1))
    }
}

/**
 * Stateless body of the screen; every click is turned into a ConfirmClubEvent and sent through
 * onEvent.
 */
fun ConfirmClubContent(
    clubs: List<Club>,
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onAutoClubApp: (String, String) -> Unit,
    onNationalAppDownload: (String) -> Unit,
    onBack: () -> Unit,
    onEvent: (ConfirmClubEvent) -> Unit,
    composer: Composer,
    changed: Int
) {
    val composer2 = composer.i(21522882)
    val companion = Modifier.Companion
    val baseModifier = t.f(q.i(androidx.compose.foundation.b.d(companion, ColorResources3.colorResource(ColorTokens.screenBackground, composer2, 0), null, 2, null), md2.f(16f)), 0.0f, 1, null)
    // The scroll state is created in this composition and applied to the whole column, so title,
    // list and buttons scroll together.
    val scrollState = ScrollKt.c(0, composer2, 0, 1)
    val scrollModifier = ScrollKt.f(baseModifier, scrollState, false, null, false, 14, null)
    val horizontalAlignment = tc.Companion.g()
    val columnMeasurePolicy = androidx.compose.foundation.layout.e.a(androidx.compose.foundation.layout.c.g(), horizontalAlignment, composer2, 48)
    val compositeKeyHash = ComposerUtils.compositeKeyHash(composer2, 0)
    val localMap = composer2.q()
    val materialized = androidx.compose.ui.a.f(composer2, scrollModifier)
    val nodeCompanion = androidx.compose.ui.node.c.f3
    val constructor = nodeCompanion.a()
    // Emits the column layout node and applies its measure policy, locals and modifier
    if (composer2.k() !is es) {
        ComposerUtils.invalidApplier()
    }
    composer2.H()
    if (composer2.g()) {
        composer2.L(constructor)
    } else {
        composer2.r()
    }
    val updater = ComposerHelper.updater(composer2)
    ComposerHelper.update(updater, columnMeasurePolicy, nodeCompanion.e())
    ComposerHelper.update(updater, localMap, nodeCompanion.g())
    val setCompositeKeyHash = nodeCompanion.b()
    if (updater.g() || updater.C() != compositeKeyHash) {
        updater.s(compositeKeyHash)
        updater.o(compositeKeyHash, setCompositeKeyHash)
    }
    ComposerHelper.update(updater, materialized, nodeCompanion.f())
    u.a(t.i(companion, md2.f(48f)), composer2, 6)
    val titleModifier = SemanticsModifiers.semantics(companion, false, { semanticsReceiver ->
        SemanticsHelpers.applyTitleSemantics(semanticsReceiver)
    }, 1, null)
    val titleText = StringResources3.stringResource(StringResources4.confirmClubTitle, composer2, 0)
    val titleStyle = TextStyles.createSmallDisplayStyle(0L, composer2, 0, 1)
    val textAlignCompanion = FontFamilyConfig.Companion
    val titleAlign = FontFamilyConfig.box(textAlignCompanion.standard())
    TextBasic.text(titleText, titleModifier, 0L, 0L, null, null, null, 0L, null, titleAlign, 0L, 0, false, 0, 0, null, titleStyle, composer2, 0, 0, 65020)
    u.a(t.i(companion, md2.f(8f)), composer2, 6)
    val subtitleText = StringResources3.stringResource(StringResources4.confirmClubSubtitle, composer2, 0)
    val subtitleStyle = TextStyles.createFootnoteStyle(ColorResources3.colorResource(ColorTokens.secondaryText, composer2, 0), 0L, 0, composer2, 0, 6)
    TextBasic.text(subtitleText, null, 0L, 0L, null, null, null, 0L, null, FontFamilyConfig.box(textAlignCompanion.standard()), 0L, 0, false, 0, 0, null, subtitleStyle, composer2, 0, 0, 65022)
    u.a(t.i(companion, md2.f(16f)), composer2, 6)
    // The bits in the 0x70000 field, which the click checks below read for onEvent, are shifted
    // right by 9 into 0x380. For example, changed 0x20000 gives 0x100, and OR with 0x48 yields
    // 0x148.
    ClubList(clubs, inputFieldsMap, onEvent, composer2, ((changed shr 9) and 0x380) or 0x48)
    u.a(t.i(companion, md2.f(24f)), composer2, 6)
    val continueText = StringResources3.stringResource(StringResources4.continueLabel, composer2, 0)
    composer2.V(52525929)
    // The click lambdas are recreated only when one of the captured callbacks changed
    val onEventDirty = (0x70000 and changed) xor 0x30000
    // Worked case: if the onEvent field holds 0x20000, onEventDirty is 0x10000, which is not above
    // 131072. The U check is skipped, but (changed and 0x30000) == 131072 holds, so the lambda is
    // rebuilt. If the field holds 0, onEventDirty is 0x30000, and composer2.U(onEvent) decides.
    val continueInvalid = (onEventDirty > 131072 && composer2.U(onEvent) || (changed and 0x30000) == 131072) or
        (((changed and 0x380) xor 0x180) > 256 && composer2.U(onAutoClubApp) || (changed and 0x180) == 256) or
        (((changed and 0x1c00) xor 0xc00) > 2048 && composer2.U(onNationalAppDownload) || (changed and 0xc00) == 2048)
    var onContinueClick = composer2.C()
    if (continueInvalid || onContinueClick == Composer.Companion.a()) {
        // The callbacks are only captured here; the view model receives them inside
        // LookupClubSettingsEvent and chooses which one to call.
        onContinueClick = {
            onEvent.invoke(ConfirmClubEvent.LookupClubSettingsEvent(onAutoClubApp, onNationalAppDownload))
        }
        composer2.s(onContinueClick)
    }
    composer2.P()
    // The cast is needed because the stored value comes back untyped from the composer.
    outlinedTextButton(null, continueText, null, false, onContinueClick as () -> Unit, composer2, 0, 13)
    u.a(t.i(companion, md2.f(16f)), composer2, 6)
    val backText = StringResources3.stringResource(StringResources4.backLabel, composer2, 0)
    composer2.V(52538902)
    // Unlike continue, this check looks only at the onEvent and onBack fields, so changes to the
    // app callbacks do not rebuild the back lambda.
    val backInvalid = (onEventDirty > 131072 && composer2.U(onEvent) || (changed and 0x30000) == 131072) or
        (((changed and 0xe000) xor 0x6000) > 16384 && composer2.U(onBack) || (changed and 0x6000) == 16384)
    var onBackClick = composer2.C()
    if (backInvalid || onBackClick == Composer.Companion.a()) {
        // onBack is not called here; it is wrapped in BackEvent so that leaving the screen also
        // goes through the view model.
        onBackClick = {
            onEvent.invoke(ConfirmClubEvent.BackEvent(onBack))
        }
        composer2.s(onBackClick)
    }
    composer2.P()
    selectableButton(null, backText, null, false, onBackClick as () -> Unit, composer2, 0, 13)
    composer2.v()
    // Re-invokes ConfirmClubContent with all original callbacks so the column can recompose
    // without its parent.
    composer2.l()?.a { composer3, _ ->
        ConfirmClubContent(clubs, inputFieldsMap, onAutoClubApp, onNationalAppDownload, onBack, onEvent, composer3, ChangedFlags.update(changed or 1))
    }
}
