/*
 * Builds a Jetpack Compose filter screen for discount offers. DiscountOffersContent collects the
 * view model's flows into state, wraps each boolean flag in a CheckboxOption, and passes two
 * option lists plus the radius values to DiscountOffersLayout. The layout stacks a back/title bar,
 * two checkbox sections, an optional search-radius section and an apply button in one column.
 * Every user action goes back to the view model's onEvent as a BaseViewModelEvent or a
 * DiscountOffersEvent. Each of the five composables with a restart block ends by handing
 * updateScope a lambda that calls the same function again with the same arguments and `i or 1`.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.jalrazo.calif.discount.ui.offers.DiscountOffersEvent
import com.jalrazo.calif.discount.ui.offers.DiscountOffersViewModel
import kotlin.jvm.internal.Intrinsics

/**
 * Draws one row: a 20 dp spacer, the back-arrow image, an 8 dp spacer and the screen title in
 * titleStyle. Tapping the arrow sends BaseViewModelEvent.NavigateBack through onEvent. Bits 1–3 of
 * i (mask 14) carry the flags for onEvent. DiscountOffersLayout fills them with `(i shr 15) and
 * 0xe`.
 */
internal fun BackButtonBar(onEvent: (BaseViewModelEvent) -> Unit, composer: androidx.compose.runtime.a, i: Int) {
    var dirty: Int = i
    val restartComposer: androidx.compose.runtime.a = composer.i(1241214766)
    // When bits 1–3 of i are all zero, they are filled here with 4 if E(onEvent) is true and 2
    // otherwise. Example: i = 0 with E true gives dirty = 4.
    if ((i and 14) == 0) {
        val i2: Int = if (restartComposer.E(onEvent)) 4 else 2
        dirty = i2 or i
    }
    // The body is skipped only when `dirty and 11` equals 2 and j() is true. Example: dirty = 4
    // gives 0, so the row is always emitted. dirty = 2 gives 2, so j() decides, and M() runs in
    // the else branch when it is true.
    if ((dirty and 11) != 2 || !restartComposer.j()) {
        val centerVertically = Alignment.Companion.centerVertically()
        val modifierCompanion: Modifier.Companion = Modifier.e3
        val rowMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.r.b(
            androidx.compose.foundation.layout.c.a.f(), centerVertically, restartComposer, 48
        )
        val currentCompositeKeyHash: Int = ComposerUtils.currentCompositeKeyHash(restartComposer, 0)
        val compositionLocalMap: CompositionLocalMap = restartComposer.q()
        val materialize: Modifier = androidx.compose.ui.a.f(restartComposer, modifierCompanion)
        val companion = androidx.compose.ui.node.c.f3
        val constructor = companion.a()
        // Emit the row layout node
        if (restartComposer.k() !is Applier<*>) {
            ComposerUtils.invalidApplier()
        }
        // H() opens the row node, g() chooses between L(constructor) and r(), and the v() at the
        // end of this if block closes it. Every child below must be emitted between the two calls.
        restartComposer.H()
        if (restartComposer.g()) {
            restartComposer.L(constructor)
        } else {
            restartComposer.r()
        }
        val updater: androidx.compose.runtime.a = ComposerHelper.updater(restartComposer)
        ComposerHelper.set(updater, rowMeasurePolicy, companion.e())
        ComposerHelper.set(updater, compositionLocalMap, companion.g())
        val primitive = companion.b()
        // The key hash is written only when g() is true or the value from C() differs from it. The
        // comparison is on the boxed Int via Intrinsics.areEqual, so an unchanged hash causes no
        // write.
        if (updater.g() || !Intrinsics.areEqual(updater.C(), currentCompositeKeyHash as Any)) {
            updater.s(currentCompositeKeyHash)
            updater.o(currentCompositeKeyHash, primitive)
        }
        ComposerHelper.set(updater, materialize, companion.f())
        val rowScope = RowScopeInstance.INSTANCE
        androidx.compose.foundation.layout.u.a(
            androidx.compose.foundation.layout.t.y(modifierCompanion, Dimensions.dp(20f)), restartComposer, 6
        )
        val painter: Painter = ImageResources.painter(DrawableKeys.backArrow, restartComposer, 0)
        val str1: String = StringResources3.string(StringResources2.backDescription, restartComposer, 0)
        restartComposer.V(-1343704984)
        // invalid is true only when bits 1–3 of dirty are exactly 4. Example: dirty = 4 gives
        // true, while dirty = 6 gives 6 and 0xe = 6, which is false.
        val invalid: Boolean = (dirty and 0xe) == 4
        var onBack: Any? = restartComposer.C()
        // A new click lambda is built and passed to s() only when invalid is true or C() returned
        // the same value as a.a.a(). Otherwise the value from C() is cast to () -> Unit and used
        // as the click handler.
        if (invalid || onBack == androidx.compose.runtime.a.a.a()) {
            onBack = { onEvent(BaseViewModelEvent.NavigateBack) }
            restartComposer.s(onBack)
        }
        restartComposer.P()
        // The arrow image gets onBack and the "back_cta" string in its modifier chain. Its
        // description text comes from StringResources2.backDescription.
        ImageKt.a(
            painter,
            str1,
            androidx.compose.ui.platform.k.a(
                androidx.compose.foundation.c.d(modifierCompanion, false, null, null, onBack as () -> Unit, 7, null),
                "back_cta"
            ),
            null,
            null,
            0.0f,
            null,
            restartComposer,
            8,
            120
        )
        androidx.compose.foundation.layout.u.a(
            androidx.compose.foundation.layout.t.y(modifierCompanion, Dimensions.dp(8f)), restartComposer, 6
        )
        TextBasic.text(
            StringResources3.string(StringKeys.screenTitle, restartComposer, 0),
            null,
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
            TextStyles.titleStyle(restartComposer, 0),
            restartComposer,
            0,
            0,
            65534
        )
        restartComposer.v()
    } else {
        restartComposer.M()
    }
    // The restart lambda calls BackButtonBar again with the same onEvent and bit 0 set. Example: i
    // = 4 becomes 5.
    val endRestartGroup: RestartScope? = restartComposer.l()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope { nextComposer: androidx.compose.runtime.a, _: Int ->
            BackButtonBar(onEvent, nextComposer, ChangedFlagsKt.updateChangedFlags(i or 1))
        }
    }
}

/**
 * Connects DiscountOffersViewModel to DiscountOffersLayout. Each flag flow is collected with
 * collectAsState and read at once into a CheckboxOption. Each option's callback wraps the new
 * checked value in its DiscountOffersEvent and passes it to viewModel.onEvent. The order of the
 * options in each list is the order of the rows on screen.
 */
internal fun DiscountOffersContent(viewModel: DiscountOffersViewModel, composer: androidx.compose.runtime.a, i: Int) {
    val restartComposer: androidx.compose.runtime.a = composer.i(1232877666)
    val searchRadiusDistance = SnapshotStateKt.collectAsState(viewModel.getSearchRadiusFlow(), null, restartComposer, 8, 1)
    // The boolean that shows or hides the search radius section comes from
    // viewModel.isLoadingFlow(). DiscountOffersLayout draws that section exactly when this value
    // is true.
    val showSearchRadiusState = SnapshotStateKt.collectAsState(viewModel.isLoadingFlow(), null, restartComposer, 8, 1)
    val offerTypes: List<CheckboxOption> = listOf(
        CheckboxOption(
            SnapshotStateKt.collectAsState(viewModel.getNewFlag(), null, restartComposer, 8, 1).value as Boolean,
            StringResources3.string(StringKeys.newOffersLabel, restartComposer, 0),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchNewOffersEvent(checked)) }
        ),
        CheckboxOption(
            SnapshotStateKt.collectAsState(viewModel.getExpiringSoonFlag(), null, restartComposer, 8, 1).value as Boolean,
            StringResources3.string(StringKeys.expiringOffersLabel, restartComposer, 0),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchExpiredOffersEvent(checked)) }
        )
    )
    // Four redemption options in display order: online, in store, branch, by phone. The branch
    // label is the text returned by viewModel.getBranchName() at composition time, not a string
    // resource.
    val redemptionTypes: List<CheckboxOption> = listOf(
        CheckboxOption(
            SnapshotStateKt.collectAsState(viewModel.getOnlineFlag(), null, restartComposer, 8, 1).value as Boolean,
            StringResources3.string(StringResources2.onlineLabel, restartComposer, 0),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchOnline(checked)) }
        ),
        CheckboxOption(
            SnapshotStateKt.collectAsState(viewModel.getInStoreFlag(), null, restartComposer, 8, 1).value as Boolean,
            StringResources3.string(StringResources2.inStoreLabel, restartComposer, 0),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchInStore(checked)) }
        ),
        CheckboxOption(
            SnapshotStateKt.collectAsState(viewModel.getBranchFlag(), null, restartComposer, 8, 1).value as Boolean,
            viewModel.getBranchName(),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchBranch(checked)) }
        ),
        CheckboxOption(
            SnapshotStateKt.collectAsState(viewModel.getPhoneFlag(), null, restartComposer, 8, 1).value as Boolean,
            StringResources3.string(StringResources2.byPhoneLabel, restartComposer, 0),
            { checked: Boolean -> viewModel.onEvent(DiscountOffersEvent.UpdateSearchByPhone(checked)) }
        )
    )
    // Both states are read into plain values here. DiscountOffersLayout receives a Float and a
    // Boolean, not the state objects.
    val selectedRadius: Float = readFloatState(searchRadiusDistance)
    val searchRadiusOptions: List<Float> = viewModel.getDistanceOptions()
    val showSearchRadius: Boolean = readBooleanState(showSearchRadiusState)
    // Both callbacks are bound references to viewModel.onEvent. One is typed for
    // BaseViewModelEvent and used by the back bar. The other is typed for DiscountOffersEvent and
    // used by the radius dropdown and the apply button.
    val onBackClicked: (BaseViewModelEvent) -> Unit = viewModel::onEvent
    val onDiscountOffersEvent: (DiscountOffersEvent) -> Unit = viewModel::onEvent
    val stableFlag: Int = CheckboxOption.stableFlag
    // The flags combine three parts: stableFlag in the low bits, stableFlag shifted left by 3, and
    // bit 12 (4096). Example: stableFlag = 0 gives i = 4096, and `(4096 shr 15) and 0xe` is 0, so
    // BackButtonBar computes its own bits.
    DiscountOffersLayout(
        offerTypes,
        redemptionTypes,
        selectedRadius,
        searchRadiusOptions,
        showSearchRadius,
        onBackClicked,
        onDiscountOffersEvent,
        restartComposer,
        stableFlag or 4096 or (stableFlag shl 3)
    )
    // The restart lambda calls DiscountOffersContent again with the same viewModel, so the flows
    // are collected and the option lists rebuilt on each call.
    val endRestartGroup: RestartScope? = restartComposer.l()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope { nextComposer: androidx.compose.runtime.a, _: Int ->
            DiscountOffersContent(viewModel, nextComposer, ChangedFlagsKt.updateChangedFlags(i or 1))
        }
    }
}

/**
 * Returns state.value as it is at the time of the call. The caller passes that snapshot down.
 */
private fun readFloatState(state: ComposeState<Float>): Float {
    return state.value
}

private fun readBooleanState(state: ComposeState<Boolean>): Boolean {
    return state.value
}

/**
 * Takes all its data as parameters and lays out, top to bottom: the back bar, a 16 dp spacer, a
 * divider, a 16 dp spacer, the offer types section, a 24 dp spacer, the redemption types section,
 * an optional 24 dp spacer plus the radius section, a spacer with weight 1.0f, and the apply
 * button. Bit groups of i are shifted into the children's flag arguments.
 */
internal fun DiscountOffersLayout(
    offerTypes: List<CheckboxOption>,
    redemptionTypes: List<CheckboxOption>,
    selectedRadius: Float,
    searchRadiusOptions: List<Float>,
    showSearchRadius: Boolean,
    onEvent: (BaseViewModelEvent) -> Unit,
    onDiscountOffersEvent: (DiscountOffersEvent) -> Unit,
    composer: androidx.compose.runtime.a,
    i: Int,
) {
    val restartComposer: androidx.compose.runtime.a = composer.i(-1118302707)
    val modifierCompanion: Modifier.Companion = Modifier.e3
    val scrollable: Modifier = ScrollKt.f(
        androidx.compose.foundation.layout.t.f(modifierCompanion, 0.0f, 1, null),
        ScrollKt.c(0, restartComposer, 0, 1),
        false,
        null,
        false,
        14,
        null
    )
    val columnMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.e.a(
        androidx.compose.foundation.layout.c.a.g(), Alignment.Companion.start(), restartComposer, 0
    )
    val currentCompositeKeyHash: Int = ComposerUtils.currentCompositeKeyHash(restartComposer, 0)
    val compositionLocalMap: CompositionLocalMap = restartComposer.q()
    val materialize: Modifier = androidx.compose.ui.a.f(restartComposer, scrollable)
    val companion = androidx.compose.ui.node.c.f3
    val constructor = companion.a()
    // Emit the scrollable column node
    if (restartComposer.k() !is Applier<*>) {
        ComposerUtils.invalidApplier()
    }
    // Opens the column node. The v() after the apply button closes it, so every child listed above
    // must be emitted between the two calls.
    restartComposer.H()
    if (restartComposer.g()) {
        restartComposer.L(constructor)
    } else {
        restartComposer.r()
    }
    val updater: androidx.compose.runtime.a = ComposerHelper.updater(restartComposer)
    ComposerHelper.set(updater, columnMeasurePolicy, companion.e())
    ComposerHelper.set(updater, compositionLocalMap, companion.g())
    val primitive = companion.b()
    if (updater.g() || !Intrinsics.areEqual(updater.C(), currentCompositeKeyHash as Any)) {
        updater.s(currentCompositeKeyHash)
        updater.o(currentCompositeKeyHash, primitive)
    }
    ComposerHelper.set(updater, materialize, companion.f())
    val cardLayoutScope: CardLayoutScope = CardLayoutScope.INSTANCE
    // `(i shr 15) and 0xe` moves bits 16–18 of i into bits 1–3. Example: i = 0x30000 gives 6.
    BackButtonBar(onEvent, restartComposer, (i shr 15) and 0xe)
    androidx.compose.foundation.layout.u.a(
        androidx.compose.foundation.layout.t.i(modifierCompanion, Dimensions.dp(16f)), restartComposer, 6
    )
    HuDivider.divider(null, restartComposer, 0, 1)
    androidx.compose.foundation.layout.u.a(
        androidx.compose.foundation.layout.t.i(modifierCompanion, Dimensions.dp(16f)), restartComposer, 6
    )
    // Both checkbox sections get the fixed flag value 64, whatever i holds. The headings come from
    // StringKeys.offerTypesHeading and StringKeys.redemptionTypesHeading.
    CheckboxSection(StringResources3.string(StringKeys.offerTypesHeading, restartComposer, 0), offerTypes, restartComposer, 64)
    androidx.compose.foundation.layout.u.a(
        androidx.compose.foundation.layout.t.i(modifierCompanion, Dimensions.dp(24f)), restartComposer, 6
    )
    CheckboxSection(
        StringResources3.string(StringKeys.redemptionTypesHeading, restartComposer, 0),
        redemptionTypes,
        restartComposer,
        64
    )
    // V(-1931104140) and the following P() bracket the conditional block. When showSearchRadius is
    // false, only that pair runs, and the weighted spacer follows the redemption section directly.
    restartComposer.V(-1931104140)
    if (showSearchRadius) {
        androidx.compose.foundation.layout.u.a(
            androidx.compose.foundation.layout.t.i(modifierCompanion, Dimensions.dp(24f)), restartComposer, 6
        )
        // Bits 7–9 of i move to bits 1–3, 0x40 sets bit 6, and bits 19–21 move to bits 7–9.
        // Example: i = 0x100080 gives 0x2 or 0x40 or 0x100 = 0x142.
        SearchRadiusSection(
            selectedRadius,
            searchRadiusOptions,
            onDiscountOffersEvent,
            restartComposer,
            ((i shr 6) and 0xe) or 0x40 or ((i shr 12) and 0x380)
        )
    }
    restartComposer.P()
    // The spacer gets weight 1.0f through CardScope.weightDefault, which places it between the
    // sections and the apply button.
    androidx.compose.foundation.layout.u.a(
        CardScope.weightDefault(cardLayoutScope, modifierCompanion, 1.0f, false, 2, null), restartComposer, 0
    )
    val applyButtonModifier: Modifier = androidx.compose.foundation.layout.q.m(
        androidx.compose.foundation.layout.q.k(modifierCompanion, Dimensions.dp(16f), 0.0f, 2, null),
        0.0f,
        0.0f,
        0.0f,
        Dimensions.dp(48f),
        7,
        null
    )
    val applyLabel: String = StringResources3.string(StringKeys.applyLabel, restartComposer, 0)
    restartComposer.V(-1931086429)
    // Three cases for bits 19–21 of i. A value of 0x100000 makes the second test true. A value of
    // 0x180000 makes both tests false without calling U. A value of 0 gives an xor of 0x180000,
    // which is above 0x100000, so U(onDiscountOffersEvent) decides.
    val invalid2: Boolean =
        (((i and 0x380000) xor 0x180000) > 1048576 && restartComposer.U(onDiscountOffersEvent)) ||
            (i and 0x180000) == 1048576
    var value2: Any? = restartComposer.C()
    // The apply lambda only sends DiscountOffersEvent.ApplyFilterEvent. It is rebuilt and passed
    // to s() only when invalid2 is true or C() returned the value of a.a.a().
    if (invalid2 || value2 == androidx.compose.runtime.a.a.a()) {
        value2 = { onDiscountOffersEvent(DiscountOffersEvent.ApplyFilterEvent) }
        restartComposer.s(value2)
    }
    restartComposer.P()
    Buttons.primaryButton(
        applyButtonModifier,
        applyLabel,
        null,
        false,
        value2 as () -> Unit,
        restartComposer,
        6,
        12
    )
    restartComposer.v()
    // The restart lambda calls the layout again with all seven values it captured, including both
    // callbacks.
    val endRestartGroup: RestartScope? = restartComposer.l()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope { nextComposer: androidx.compose.runtime.a, _: Int ->
            DiscountOffersLayout(
                offerTypes,
                redemptionTypes,
                selectedRadius,
                searchRadiusOptions,
                showSearchRadius,
                onEvent,
                onDiscountOffersEvent,
                nextComposer,
                ChangedFlagsKt.updateChangedFlags(i or 1)
            )
        }
    }
}

/**
 * Draws a heading, an 8 dp spacer, then a column with one row per option: a checkbox, an 8 dp
 * spacer and the option's label. A divider goes before the first row and after every row, so n
 * options give n + 1 dividers. An empty list gives the heading over an empty column.
 */
internal fun CheckboxSection(heading: String, checkboxOptions: List<CheckboxOption>, composer: androidx.compose.runtime.a, i: Int) {
    val restartComposer: androidx.compose.runtime.a = composer.i(-1902612877)
    val sectionStyle: TextStyle = TextStyles.headingStyle(restartComposer, 0)
    val modifierCompanion: Modifier.Companion = Modifier.e3
    val headingModifier: Modifier = androidx.compose.foundation.layout.q.k(modifierCompanion, Dimensions.dp(18f), 0.0f, 2, null)
    val arrangement = androidx.compose.foundation.layout.c.a
    // `(i and 0xe) or 0x1b0` keeps bits 1–3 of i and adds 0x1b0. Example: the value 64 from
    // DiscountOffersLayout has no bits in 0xe, so the heading gets 0x1b0.
    TextComponents.sectionHeading(heading, headingModifier, arrangement.f(), sectionStyle, null, restartComposer, (i and 0xe) or 0x1b0, 16)
    androidx.compose.foundation.layout.u.a(
        androidx.compose.foundation.layout.t.i(modifierCompanion, Dimensions.dp(8f)), restartComposer, 6
    )
    val optionsModifier: Modifier = androidx.compose.foundation.layout.q.k(
        androidx.compose.foundation.layout.t.h(modifierCompanion, 0.0f, 1, null), Dimensions.dp(20f), 0.0f, 2, null
    )
    val columnMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.e.a(
        arrangement.g(), Alignment.Companion.start(), restartComposer, 0
    )
    val currentCompositeKeyHash: Int = ComposerUtils.currentCompositeKeyHash(restartComposer, 0)
    val compositionLocalMap: CompositionLocalMap = restartComposer.q()
    val materialize: Modifier = androidx.compose.ui.a.f(restartComposer, optionsModifier)
    val companion = androidx.compose.ui.node.c.f3
    val constructor = companion.a()
    // Emit the options column node
    if (restartComposer.k() !is Applier<*>) {
        ComposerUtils.invalidApplier()
    }
    restartComposer.H()
    if (restartComposer.g()) {
        restartComposer.L(constructor)
    } else {
        restartComposer.r()
    }
    val updater: androidx.compose.runtime.a = ComposerHelper.updater(restartComposer)
    ComposerHelper.set(updater, columnMeasurePolicy, companion.e())
    ComposerHelper.set(updater, compositionLocalMap, companion.g())
    val primitive = companion.b()
    if (updater.g() || !Intrinsics.areEqual(updater.C(), currentCompositeKeyHash as Any)) {
        updater.s(currentCompositeKeyHash)
        updater.o(currentCompositeKeyHash, primitive)
    }
    ComposerHelper.set(updater, materialize, companion.f())
    val cardLayoutScope: CardLayoutScope = CardLayoutScope.INSTANCE
    restartComposer.V(-1116849595)
    // V(-1116849388) and P() bracket the index check on every pass, even when no leading divider
    // is drawn. The outer V(-1116849595) is closed by the P() after the loop.
    checkboxOptions.forEachIndexed { index, option ->
        restartComposer.V(-1116849388)
        // Only index 0 gets a leading divider. Each later row is separated by the trailing divider
        // of the row before it.
        if (index == 0) {
            HuDivider.divider(null, restartComposer, 0, 1)
        }
        restartComposer.P()
        // The toggle lambda ignores the Boolean it receives and passes !option.checked instead.
        // When onCheckedChange is null, clicking the row does nothing.
        val rowModifierCompanion: Modifier.Companion = Modifier.e3
        // The whole row toggles the option; the new value is the inverse of the current one
        val rowModifier: Modifier = androidx.compose.foundation.layout.q.k(
            androidx.compose.foundation.selection.b.c(
                androidx.compose.foundation.layout.t.h(rowModifierCompanion, 0.0f, 1, null),
                option.checked,
                false,
                SemanticRole.of(SemanticRole.Companion.checkbox()),
                { _: Boolean -> option.onCheckedChange?.invoke(!option.checked) },
                2,
                null
            ),
            0.0f,
            Dimensions.dp(12f),
            1,
            null
        )
        val centerVertically = Alignment.Companion.centerVertically()
        val rowMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.r.b(
            androidx.compose.foundation.layout.c.a.f(), centerVertically, restartComposer, 48
        )
        val rowKeyHash: Int = ComposerUtils.currentCompositeKeyHash(restartComposer, 0)
        val rowLocalMap: CompositionLocalMap = restartComposer.q()
        val rowMaterialize: Modifier = androidx.compose.ui.a.f(restartComposer, rowModifier)
        val rowCompanion = androidx.compose.ui.node.c.f3
        val rowConstructor = rowCompanion.a()
        // Emit the option row node
        if (restartComposer.k() !is Applier<*>) {
            ComposerUtils.invalidApplier()
        }
        // The row node opened here is closed by the v() after the label text. The trailing divider
        // comes after that v(), so it is a child of the column, not of the row.
        restartComposer.H()
        if (restartComposer.g()) {
            restartComposer.L(rowConstructor)
        } else {
            restartComposer.r()
        }
        val rowUpdater: androidx.compose.runtime.a = ComposerHelper.updater(restartComposer)
        ComposerHelper.set(rowUpdater, rowMeasurePolicy, rowCompanion.e())
        ComposerHelper.set(rowUpdater, rowLocalMap, rowCompanion.g())
        val rowPrimitive = rowCompanion.b()
        if (rowUpdater.g() || !Intrinsics.areEqual(rowUpdater.C(), rowKeyHash as Any)) {
            rowUpdater.s(rowKeyHash)
            rowUpdater.o(rowKeyHash, rowPrimitive)
        }
        ComposerHelper.set(rowUpdater, rowMaterialize, rowCompanion.f())
        val rowScope = RowScopeInstance.INSTANCE
        // The checkbox shows the same option.checked that the row's toggle uses. Its colors use
        // controlColor for the first two slots and checkmarkColor for the third.
        val checked: Boolean = option.checked
        val checkboxStyles = CheckboxStyles.INSTANCE
        val controlColor: Int = ColorTokens.controlColor
        CheckboxComposables.checkbox(
            checked,
            null,
            null,
            false,
            checkboxStyles.colors(
                ThemeColors.color(controlColor, restartComposer, 0),
                ThemeColors.color(controlColor, restartComposer, 0),
                ThemeColors.color(ColorTokens.checkmarkColor, restartComposer, 0),
                0L,
                0L,
                0L,
                restartComposer,
                CheckboxStyles.stableFlag shl 18,
                56
            ),
            null,
            restartComposer,
            48,
            44
        )
        androidx.compose.foundation.layout.u.a(
            androidx.compose.foundation.layout.t.y(rowModifierCompanion, Dimensions.dp(8f)), restartComposer, 6
        )
        TextBasic.text(
            option.label,
            null,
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
            TextStyles.optionStyle(restartComposer, 0),
            restartComposer,
            0,
            0,
            65534
        )
        restartComposer.v()
        HuDivider.divider(null, restartComposer, 0, 1)
    }
    restartComposer.P()
    // This v() closes the options column opened before the loop. The preceding P() closes the
    // loop's V group.
    restartComposer.v()
    val endRestartGroup: RestartScope? = restartComposer.l()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope { nextComposer: androidx.compose.runtime.a, _: Int ->
            CheckboxSection(heading, checkboxOptions, nextComposer, ChangedFlagsKt.updateChangedFlags(i or 1))
        }
    }
}

/**
 * Draws a heading, an 8 dp spacer, one row, and the dropdown below it. The row holds the
 * search-radius label in 24 sp headingColor, a 4 dp spacer, and a box sized with
 * Dimensions.dp(78f) that shows the current radius. Every radius label uses the whole-number part
 * of its Float.
 */
internal fun SearchRadiusSection(
    selectedRadius: Float,
    searchRadiusOptions: List<Float>,
    onDiscountOffersEvent: (DiscountOffersEvent) -> Unit,
    composer: androidx.compose.runtime.a,
    i: Int,
) {
    val restartComposer: androidx.compose.runtime.a = composer.i(305650456)
    val modifierCompanion: Modifier.Companion = Modifier.e3
    val columnModifier: Modifier = androidx.compose.foundation.layout.q.k(modifierCompanion, Dimensions.dp(20f), 0.0f, 2, null)
    val arrangement = androidx.compose.foundation.layout.c.a
    val columnMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.e.a(
        arrangement.g(), Alignment.Companion.start(), restartComposer, 0
    )
    val currentCompositeKeyHash: Int = ComposerUtils.currentCompositeKeyHash(restartComposer, 0)
    val compositionLocalMap: CompositionLocalMap = restartComposer.q()
    val materialize: Modifier = androidx.compose.ui.a.f(restartComposer, columnModifier)
    val companion = androidx.compose.ui.node.c.f3
    val constructor = companion.a()
    // Emit the section column node
    if (restartComposer.k() !is Applier<*>) {
        ComposerUtils.invalidApplier()
    }
    restartComposer.H()
    if (restartComposer.g()) {
        restartComposer.L(constructor)
    } else {
        restartComposer.r()
    }
    val updater: androidx.compose.runtime.a = ComposerHelper.updater(restartComposer)
    ComposerHelper.set(updater, columnMeasurePolicy, companion.e())
    ComposerHelper.set(updater, compositionLocalMap, companion.g())
    val primitive = companion.b()
    if (updater.g() || !Intrinsics.areEqual(updater.C(), currentCompositeKeyHash as Any)) {
        updater.s(currentCompositeKeyHash)
        updater.o(currentCompositeKeyHash, primitive)
    }
    ComposerHelper.set(updater, materialize, companion.f())
    val cardLayoutScope: CardLayoutScope = CardLayoutScope.INSTANCE
    val heading: String = StringResources3.string(StringKeys.searchRadiusHeading, restartComposer, 0)
    val headingStyle: TextStyle = TextStyles.headingStyle(restartComposer, 0)
    TextComponents.sectionHeading(heading, null, arrangement.f(), headingStyle, null, restartComposer, 384, 18)
    androidx.compose.foundation.layout.u.a(
        androidx.compose.foundation.layout.t.i(modifierCompanion, Dimensions.dp(8f)), restartComposer, 6
    )
    val centerVertically = Alignment.Companion.centerVertically()
    val rowMeasurePolicy: MeasurePolicy = androidx.compose.foundation.layout.r.b(
        arrangement.f(), centerVertically, restartComposer, 48
    )
    val rowKeyHash: Int = ComposerUtils.currentCompositeKeyHash(restartComposer, 0)
    val rowLocalMap: CompositionLocalMap = restartComposer.q()
    val rowMaterialize: Modifier = androidx.compose.ui.a.f(restartComposer, modifierCompanion)
    val rowConstructor = companion.a()
    // Emit the radius row node
    if (restartComposer.k() !is Applier<*>) {
        ComposerUtils.invalidApplier()
    }
    // This row node, and the box node opened below it, are closed by the two consecutive v() calls
    // after the radius text. The final v() closes the section column.
    restartComposer.H()
    if (restartComposer.g()) {
        restartComposer.L(rowConstructor)
    } else {
        restartComposer.r()
    }
    val rowUpdater: androidx.compose.runtime.a = ComposerHelper.updater(restartComposer)
    ComposerHelper.set(rowUpdater, rowMeasurePolicy, companion.e())
    ComposerHelper.set(rowUpdater, rowLocalMap, companion.g())
    val rowPrimitive = companion.b()
    if (rowUpdater.g() || !Intrinsics.areEqual(rowUpdater.C(), rowKeyHash as Any)) {
        rowUpdater.s(rowKeyHash)
        rowUpdater.o(rowKeyHash, rowPrimitive)
    }
    ComposerHelper.set(rowUpdater, rowMaterialize, companion.f())
    val rowScope = RowScopeInstance.INSTANCE
    val fontSize: Long = TextUnitHelper.sp(24)
    val labelStyle: TextStyle = TextStyles.largeStyle(
        ThemeColors.color(ColorTokens.headingColor, restartComposer, 0), 0, fontSize, restartComposer, 384, 2
    )
    TextBasic.text(
        StringResources3.string(StringKeys.searchRadiusLabel, restartComposer, 0),
        null,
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
        labelStyle,
        restartComposer,
        0,
        0,
        65534
    )
    androidx.compose.foundation.layout.u.a(
        androidx.compose.foundation.layout.t.y(modifierCompanion, Dimensions.dp(4f)), restartComposer, 6
    )
    val boxModifier: Modifier = androidx.compose.foundation.layout.t.b(modifierCompanion, Dimensions.dp(78f), 0.0f, 2, null)
    val boxMeasurePolicy: MeasurePolicy = BoxKt.h(Alignment.Companion.topStart(), false)
    val boxKeyHash: Int = ComposerUtils.currentCompositeKeyHash(restartComposer, 0)
    val boxLocalMap: CompositionLocalMap = restartComposer.q()
    val boxMaterialize: Modifier = androidx.compose.ui.a.f(restartComposer, boxModifier)
    val boxConstructor = companion.a()
    // Emit the box holding the selected radius
    if (restartComposer.k() !is Applier<*>) {
        ComposerUtils.invalidApplier()
    }
    restartComposer.H()
    if (restartComposer.g()) {
        restartComposer.L(boxConstructor)
    } else {
        restartComposer.r()
    }
    val boxUpdater: androidx.compose.runtime.a = ComposerHelper.updater(restartComposer)
    ComposerHelper.set(boxUpdater, boxMeasurePolicy, companion.e())
    ComposerHelper.set(boxUpdater, boxLocalMap, companion.g())
    val boxPrimitive = companion.b()
    if (boxUpdater.g() || !Intrinsics.areEqual(boxUpdater.C(), boxKeyHash as Any)) {
        boxUpdater.s(boxKeyHash)
        boxUpdater.o(boxKeyHash, boxPrimitive)
    }
    ComposerHelper.set(boxUpdater, boxMaterialize, companion.f())
    val boxScope = androidx.compose.foundation.layout.d.a
    // toInt() truncates toward zero. Example: 2.9f gives 2, so the label is "2 " plus the plural
    // form getQuantityString picks for 2, and 0.5f gives 0. The cast to Context throws if the
    // looked-up value is not a Context.
    val wholeRadius: Int = selectedRadius.toInt()
    val labelStringRes: String = wholeRadius.toString() + ' ' +
        (restartComposer.n(AndroidCompositionLocals_androidKt.g()) as Context).resources
            .getQuantityString(PluralKeys.distanceUnit, wholeRadius)
    val radiusTextStyle: TextStyle = subtitleStyle(restartComposer, 0)
    TextBasic.text(
        labelStringRes,
        androidx.compose.foundation.layout.q.j(modifierCompanion, Dimensions.dp(8f), Dimensions.dp(2f)),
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
        radiusTextStyle,
        restartComposer,
        48,
        0,
        65532
    )
    restartComposer.v()
    restartComposer.v()
    restartComposer.V(1706748204)
    // Each option keeps its exact Float, but its label uses the truncated whole number. So 2.5f
    // and 2.9f both read "2 …" while staying distinct values. These labels come from
    // StringResources3.plural, while the selected label above goes through Context resources. Both
    // use PluralKeys.distanceUnit.
    val radiusOptions: List<SearchRadiusOption> = searchRadiusOptions.map { kilometers ->
        val wholeKm: Int = kilometers.toInt()
        SearchRadiusOption(
            kilometers,
            wholeKm.toString() + ' ' + StringResources3.plural(PluralKeys.distanceUnit, wholeKm, restartComposer, 0)
        )
    }
    restartComposer.P()
    val selectedKm: Float = selectedRadius
    restartComposer.V(1706757712)
    // Three cases for bits 7–9 of i. 0x100 makes invalid4 true. 0x180 makes it false without
    // calling U. 0 leaves the decision to U(onDiscountOffersEvent). Example: bits 19–21 of
    // 0x100000 in DiscountOffersLayout arrive here as 0x100.
    val invalid4: Boolean = (((i and 0x380) xor 0x180) > 256 && restartComposer.U(onDiscountOffersEvent)) ||
        (i and 0x180) == 256
    var value4: Any? = restartComposer.C()
    if (invalid4 || value4 == androidx.compose.runtime.a.a.a()) {
        // The dropdown callback wraps the raw Float it receives in UpdateSearchRadiusEvent, so the
        // value sent is never truncated.
        value4 = { distance: Float -> onDiscountOffersEvent(DiscountOffersEvent.UpdateSearchRadiusEvent(distance)) }
        restartComposer.s(value4)
    }
    restartComposer.P()
    // `((i shl 3) and 0x70) or 8` moves bits 1–3 of i into bits 4–6 and sets bit 3. Example: a low
    // field of 2 gives 0x10 or 8 = 0x18.
    RadiusDropdown.dropdown(
        radiusOptions,
        selectedKm,
        value4 as (Float) -> Unit,
        restartComposer,
        ((i shl 3) and 0x70) or 8
    )
    restartComposer.v()
    val endRestartGroup: RestartScope? = restartComposer.l()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope { nextComposer: androidx.compose.runtime.a, _: Int ->
            SearchRadiusSection(selectedRadius, searchRadiusOptions, onDiscountOffersEvent, nextComposer, ChangedFlagsKt.updateChangedFlags(i or 1))
        }
    }
}

/**
 * Returns TextStyles.valueStyle colored with controlColor at 24 sp, wrapped in V(488045050) and
 * P(). The same color token is used for the checkbox colors in CheckboxSection.
 */
private fun subtitleStyle(composer: androidx.compose.runtime.a, i: Int): TextStyle {
    composer.V(488045050)
    val style: TextStyle = TextStyles.valueStyle(
        ThemeColors.color(ColorTokens.controlColor, composer, 0), TextUnitHelper.sp(24), composer, 48, 0
    )
    composer.P()
    return style
}
