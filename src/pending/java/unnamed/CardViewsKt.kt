/*
 * Renders one CardModel as a bordered card. showCard builds a column holding the title row from
 * showTitle, the image and description column from showDescription, a divider, and a row with the
 * button from showSaveTodayButton, whose click runs the caller's onClick. Each show function takes
 * a composer and a changed bitmask, folds per-argument flags into a local dirty value, and
 * compares dirty against a fixed mask to choose between skipping and building its body. On either
 * path it then registers a lambda that calls the matching update function, which re-enters the
 * same show function with bit 0 of changed OR-ed in.
 */
package unnamed

import androidx.compose.foundation.layout.c
import androidx.compose.foundation.layout.e
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.r
import androidx.compose.foundation.layout.t
import androidx.compose.foundation.layout.u
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Each argument owns a 3-bit slot of changed: cardInfo uses bits 1-3 (mask 0xe) and onClick uses
 * bits 4-6 (mask 0x70). Bit 0 is the bit that updateCard ORs in before ChangedFlags.update.
 */
fun showCard(
    cardInfo: CardModel,
    onClick: () -> Unit,
    composer: androidx.compose.runtime.a,
    changed: Int
) {
    var dirty = changed
    val restartComposer = composer.i(-664684564)
    // A zero slot means the caller gave no flags for cardInfo, so the slot is filled from U: 4
    // when U returns true, 2 otherwise.
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.U(cardInfo)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        // onClick's slot is filled the same way from E's result, with 32 for true and 16 for
        // false.
        dirty = dirty or if (restartComposer.E(onClick)) 32 else 16
    }
    // Skips the body when none of the inputs changed.
    if ((dirty and 0x5b) == 18 && restartComposer.j()) {
        // Reaching this branch needs dirty and 0x5b (0b1011011) to equal 18, with bit 0 clear, and
        // j() true. For example, changed 0 with U and E both false gives dirty 18 and lands here.
        // If U is true, dirty is 20, and 20 and 0x5b is 16, so the body runs.
        restartComposer.M()
    } else {
        // The outer modifier is built by q.j with 16 dp and 4 dp and then t.h; the card and all of
        // its content are placed under it.
        val modifier = t.h(q.j(Modifier, Dimens.dp(16f), Dimens.dp(4f)), 0.0f, 1, null)
        val measurePolicy = e.a(c.a.g(), Alignments.Companion.horizontalStart(), restartComposer, 0)
        // keyHash, localMap and materialized are computed before H() and written only after the
        // node step below, each paired with a value taken from nodeFactory.
        val keyHash = ComposerUtils.currentKeyHash(restartComposer, 0)
        val localMap = restartComposer.q()
        val materialized = androidx.compose.ui.a.f(restartComposer, modifier)
        val nodeFactory = androidx.compose.ui.node.c.f3
        val constructor = nodeFactory.a()
        // ComposerUtils.invalidApplier is reached only when k() returns something other than a
        // NodeApplier.
        if (restartComposer.k() !is NodeApplier) {
            ComposerUtils.invalidApplier()
        }
        restartComposer.H()
        // When g() is true, the constructor from nodeFactory.a() goes to L; otherwise r() is
        // called and the constructor is not used.
        if (restartComposer.g()) {
            restartComposer.L(constructor)
        } else {
            restartComposer.r()
        }
        val updater = ComposerHelper.updater(restartComposer)
        ComposerHelper.set(updater, measurePolicy, nodeFactory.e())
        ComposerHelper.set(updater, localMap, nodeFactory.g())
        val setKeyHash = nodeFactory.b()
        // s and o run when g() is true or when C() differs from keyHash. If g() is false and C()
        // already equals keyHash, both are skipped.
        if (updater.g() || updater.C() != keyHash) {
            updater.s(keyHash)
            updater.o(keyHash, setKeyHash)
        }
        ComposerHelper.set(updater, materialized, nodeFactory.f())
        val cardLayoutScope = CardLayoutScope.INSTANCE
        // The card gets ShapeHolder.rounded with 12 dp, colors from CardColorDefaults with
        // Color.a.i() as the first color, and a 1 dp Borders.stroke in SHLColorNeutralLightest;
        // the lambda below is its content.
        Cards.card(
            null,
            ShapeHolder.rounded(Dimens.dp(12f)),
            CardColorDefaults.INSTANCE.colors(Color.a.i(), 0L, 0L, 0L, restartComposer, (CardColorDefaults.stable shl 12) or 6, 14),
            null,
            Borders.stroke(Dimens.dp(1f), ThemeColors.fromResource(com.vallenix.shell.production.R.color.SHLColorNeutralLightest, restartComposer, 0)),
            ComposableLambdas.remember(2108942292, true, { cardScope: ColumnContentScope, contentComposer: androidx.compose.runtime.a, contentChanged: Int ->
                if ((contentChanged and 0x51) == 16 && contentComposer.j()) {
                    // The content lambda skips when contentChanged and 0x51 equals 16 and j() is
                    // true. So 16 matches, but 17 does not, because bit 0 is inside the mask.
                    contentComposer.M()
                } else {
                    // arrangement and alignments are reused further down: the button row's policy
                    // takes arrangement.c() with verticalTop.
                    val arrangement = c.a
                    val top = arrangement.g()
                    val alignments = Alignments.Companion
                    val columnPolicy = e.a(top, alignments.horizontalStart(), contentComposer, 0)
                    val columnKeyHash = ComposerUtils.currentKeyHash(contentComposer, 0)
                    val columnLocals = contentComposer.q()
                    val columnModifier = androidx.compose.ui.a.f(contentComposer, Modifier)
                    val contentNodeFactory = androidx.compose.ui.node.c.f3
                    val columnConstructor = contentNodeFactory.a()
                    if (contentComposer.k() !is NodeApplier) {
                        ComposerUtils.invalidApplier()
                    }
                    contentComposer.H()
                    if (contentComposer.g()) {
                        contentComposer.L(columnConstructor)
                    } else {
                        contentComposer.r()
                    }
                    val columnUpdater = ComposerHelper.updater(contentComposer)
                    ComposerHelper.set(columnUpdater, columnPolicy, contentNodeFactory.e())
                    ComposerHelper.set(columnUpdater, columnLocals, contentNodeFactory.g())
                    val setColumnKeyHash = contentNodeFactory.b()
                    if (columnUpdater.g() || columnUpdater.C() != columnKeyHash) {
                        columnUpdater.s(columnKeyHash)
                        columnUpdater.o(columnKeyHash, setColumnKeyHash)
                    }
                    ComposerHelper.set(columnUpdater, columnModifier, contentNodeFactory.f())
                    val columnScope = CardLayoutScope.INSTANCE
                    // Children in order: u.a with 12 dp, title, u.a with 16 dp, description, u.a
                    // with 26 dp, divider, u.a with 8 dp, the button row, and u.a with 8 dp.
                    u.a(t.i(Modifier, Dimens.dp(12f)), contentComposer, 6)
                    // CardModel.stable goes directly into the title's changed value and, shifted
                    // left by 3, into the description's. Where those bits are non-zero in
                    // cardInfo's slot, the callee does not call U for cardInfo.
                    val stable = CardModel.stable
                    showTitleWrapper(cardInfo, contentComposer, stable)
                    // This 16 sets the gap before the description and the horizontal q.k padding
                    // of both the description and the button row, so changing it moves all three.
                    val horizontalPadding = 16f
                    u.a(t.i(Modifier, Dimens.dp(horizontalPadding)), contentComposer, 6)
                    // defaults 12 sets bits 4 and 8, so showDescription replaces the 0 color and
                    // 0.0f padding passed here with SHLColorNeutralMedium and Dimens.dp(0f). The
                    // low 6 in changed fills the modifier slot.
                    showDescriptionWrapper(q.k(Modifier, Dimens.dp(horizontalPadding), 0.0f, 2, null), cardInfo, 0, 0.0f, contentComposer,
                        (stable shl 3) or 6, 12)
                    u.a(t.i(Modifier, Dimens.dp(26f)), contentComposer, 6)
                    // The divider takes its color from gray_f2f3f4; the null and 2 are passed to
                    // Dividers.line as given.
                    Dividers.line(ThemeColors.fromResource(com.vallenix.shell.production.R.color.gray_f2f3f4, contentComposer, 0), null, contentComposer, 0, 2)
                    // The same 8 dp gap is used before and after the button row.
                    val gap = 8f
                    u.a(t.i(Modifier, Dimens.dp(gap)), contentComposer, 6)
                    // In the row modifier, t.h is applied first and then q.k adds the same 16 dp
                    // horizontalPadding used for the description.
                    val rowModifier = q.k(t.h(Modifier, 0.0f, 1, null), Dimens.dp(horizontalPadding), 0.0f, 2, null)
                    val rowPolicy = r.b(arrangement.c(), alignments.verticalTop(), contentComposer, 6)
                    val rowKeyHash = ComposerUtils.currentKeyHash(contentComposer, 0)
                    val rowLocals = contentComposer.q()
                    val rowMaterialized = androidx.compose.ui.a.f(contentComposer, rowModifier)
                    val rowConstructor = contentNodeFactory.a()
                    if (contentComposer.k() !is NodeApplier) {
                        ComposerUtils.invalidApplier()
                    }
                    contentComposer.H()
                    if (contentComposer.g()) {
                        contentComposer.L(rowConstructor)
                    } else {
                        contentComposer.r()
                    }
                    val rowUpdater = ComposerHelper.updater(contentComposer)
                    ComposerHelper.set(rowUpdater, rowPolicy, contentNodeFactory.e())
                    ComposerHelper.set(rowUpdater, rowLocals, contentNodeFactory.g())
                    val setRowKeyHash = contentNodeFactory.b()
                    if (rowUpdater.g() || rowUpdater.C() != rowKeyHash) {
                        rowUpdater.s(rowKeyHash)
                        rowUpdater.o(rowKeyHash, setRowKeyHash)
                    }
                    ComposerHelper.set(rowUpdater, rowMaterialized, contentNodeFactory.f())
                    val rowScope = RowLayoutScope.INSTANCE
                    // The button receives the same onClick that showCard received, with stable as
                    // its changed value.
                    showSaveTodayButtonWrapper(cardInfo, onClick, contentComposer, stable)
                    // This v() pairs with the row's H(). The second v(), after the trailing 8 dp
                    // gap, pairs with the column's H().
                    contentComposer.v()
                    u.a(t.i(Modifier, Dimens.dp(gap)), contentComposer, 6)
                    contentComposer.v()
                }
            }, restartComposer, 54),
            restartComposer, 196608, 9
        )
        // This pairs with the H() before Cards.card and runs after the whole card content.
        restartComposer.v()
    }
    // Re-runs this group with the original arguments on recomposition.
    restartComposer.l()?.updateScope { nextComposer: androidx.compose.runtime.a, force: Int ->
        updateCard(cardInfo, onClick, changed, nextComposer, force)
    }
}

/**
 * Calls showCard again with the original cardInfo and onClick, passing changed OR 1 through
 * ChangedFlags.update.
 */
fun updateCard(cardInfo: CardModel, onClick: () -> Unit, changed: Int, composer: androidx.compose.runtime.a, force: Int) {
    showCard(cardInfo, onClick, composer, ChangedFlags.update(changed or 1))
}

/**
 * Only cardInfo takes a slot here (bits 1-3, mask 0xe).
 */
fun showTitle(cardInfo: CardModel, composer: androidx.compose.runtime.a, changed: Int) {
    var dirty = changed
    val restartComposer = composer.i(909134280)
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.U(cardInfo)) 4 else 2) or changed
    }
    // Skipping needs dirty and 0xb (0b1011) to equal 2. With changed 0 and U false, dirty is 2,
    // and the body is skipped if j() is true. With U true, dirty is 4, 4 and 0xb is 0, and the row
    // is built.
    if ((dirty and 0xb) == 2 && restartComposer.j()) {
        restartComposer.M()
    } else {
        // Only the first of the four q.m values is 16 dp; the other three are 0.
        val modifier = q.m(Modifier, Dimens.dp(16f), 0.0f, 0.0f, 0.0f, 14, null)
        // This row's policy uses c.a.f() with verticalTop, while the columns in this file use
        // c.a.g() with horizontalStart.
        val measurePolicy = r.b(c.a.f(), Alignments.Companion.verticalTop(), restartComposer, 0)
        val keyHash = ComposerUtils.currentKeyHash(restartComposer, 0)
        val localMap = restartComposer.q()
        val materialized = androidx.compose.ui.a.f(restartComposer, modifier)
        val nodeFactory = androidx.compose.ui.node.c.f3
        val constructor = nodeFactory.a()
        if (restartComposer.k() !is NodeApplier) {
            ComposerUtils.invalidApplier()
        }
        restartComposer.H()
        if (restartComposer.g()) {
            restartComposer.L(constructor)
        } else {
            restartComposer.r()
        }
        val updater = ComposerHelper.updater(restartComposer)
        ComposerHelper.set(updater, measurePolicy, nodeFactory.e())
        ComposerHelper.set(updater, localMap, nodeFactory.g())
        val setKeyHash = nodeFactory.b()
        if (updater.g() || updater.C() != keyHash) {
            updater.s(keyHash)
            updater.o(keyHash, setKeyHash)
        }
        ComposerHelper.set(updater, materialized, nodeFactory.f())
        val rowScope = RowLayoutScope.INSTANCE
        // The title text is cardInfo.title, styled by TextStyles.titleStyle in TextColor.
        TextBasic.text(cardInfo.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            TextStyles.titleStyle(ThemeColors.fromResource(com.vallenix.shell.production.R.color.TextColor, restartComposer, 0), 0L, restartComposer, 0, 2),
            restartComposer, 0, 0, 65534)
        restartComposer.v()
    }
    restartComposer.l()?.updateScope { nextComposer: androidx.compose.runtime.a, force: Int ->
        updateTitle(cardInfo, changed, nextComposer, force)
    }
}

fun updateTitle(cardInfo: CardModel, changed: Int, composer: androidx.compose.runtime.a, force: Int) {
    showTitle(cardInfo, composer, ChangedFlags.update(changed or 1))
}

/**
 * The slots are: modifier at 0xe, cardInfo at 0x70, colorRes at 0x380 and horizontalPadding at
 * 0x1c00. defaults bits 1, 2, 4 and 8 mark those same four arguments as omitted by the caller.
 */
fun showDescription(
    modifier: Modifier,
    cardInfo: CardModel,
    colorRes: Int,
    horizontalPadding: Float,
    composer: androidx.compose.runtime.a,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    var textColorRes = colorRes
    var padding = horizontalPadding
    val restartComposer = composer.i(943833082)
    val defaultModifier = defaults and 1
    var currentModifier = modifier
    // A defaulted modifier writes 6 without calling U. Since 6 and 0xb is 2, the same value as a
    // U-false slot, it never blocks skipping.
    if (defaultModifier != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.U(modifier)) 4 else 2) or changed
    }
    // A defaulted cardInfo writes 0x30. Its masked value, 0x30 and 0x50, is 0x10, which matches
    // the skip pattern.
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or if (restartComposer.U(cardInfo)) 32 else 16
    }
    if ((changed and 0x380) == 0) {
        // When colorRes is defaulted, d is not called and the slot is set to 128, the value that
        // allows skipping.
        dirty = dirty or if ((defaults and 4) == 0 && restartComposer.d(colorRes)) 256 else 128
    }
    val defaultPadding = defaults and 8
    if (defaultPadding != 0) {
        // A defaulted padding writes 0xc00. Since 0xc00 and 0x1400 is 0x400 (1024), this is also
        // the skip value.
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or if (restartComposer.b(horizontalPadding)) 2048 else 1024
    }
    // 1170 is 2+16+128+1024, the skip value of each of the four slots under mask 0x16db. A single
    // 4, 32, 256 or 2048 in place of one of them breaks the match, and the body runs.
    if ((dirty and 0x16db) == 1170 && restartComposer.j()) {
        restartComposer.M()
    } else {
        restartComposer.F()
        // When bit 0 of changed is set and O() returns false, no default is filled in, so
        // textColorRes and padding keep the values passed in. On a restart, those are the values
        // resolved earlier, because the lambda at the end captures them.
        if ((changed and 1) != 0 && !restartComposer.O()) {
            restartComposer.M()
            if ((defaults and 4) != 0) {
                // Clearing the colorRes slot for a defaulted color makes the flags later handed to
                // ThemeColors.fromResource zero.
                dirty = dirty and 0x380.inv()
            }
        } else {
            // Fill in the defaults for arguments the caller left out.
            if (defaultModifier != 0) {
                currentModifier = Modifier
            }
            if ((defaults and 4) != 0) {
                dirty = dirty and 0x380.inv()
                textColorRes = com.vallenix.shell.production.R.color.SHLColorNeutralMedium
            }
            if (defaultPadding != 0) {
                padding = Dimens.dp(0f)
            }
        }
        restartComposer.w()
        // The column applies t.h to either the caller's modifier or the default Modifier.
        val modifierH = t.h(currentModifier, 0.0f, 1, null)
        val top = c.a.g()
        val alignments = Alignments.Companion
        val measurePolicy = e.a(top, alignments.horizontalStart(), restartComposer, 0)
        val keyHash = ComposerUtils.currentKeyHash(restartComposer, 0)
        val localMap = restartComposer.q()
        val materialized = androidx.compose.ui.a.f(restartComposer, modifierH)
        val nodeFactory = androidx.compose.ui.node.c.f3
        val constructor = nodeFactory.a()
        if (restartComposer.k() !is NodeApplier) {
            ComposerUtils.invalidApplier()
        }
        restartComposer.H()
        if (restartComposer.g()) {
            restartComposer.L(constructor)
        } else {
            restartComposer.r()
        }
        val updater = ComposerHelper.updater(restartComposer)
        ComposerHelper.set(updater, measurePolicy, nodeFactory.e())
        ComposerHelper.set(updater, localMap, nodeFactory.g())
        val setKeyHash = nodeFactory.b()
        if (updater.g() || updater.C() != keyHash) {
            updater.s(keyHash)
            updater.o(keyHash, setKeyHash)
        }
        ComposerHelper.set(updater, materialized, nodeFactory.f())
        val cardLayoutScope = CardLayoutScope.INSTANCE
        val subtitle = cardInfo.subtitle
        val companion = Modifier
        // The image source is cardInfo.subtitle, laid out with t.h, center alignment and
        // ImageScales fillWidth.
        AsyncImageComposables.asyncImage(subtitle, null, t.h(companion, 0.0f, 1, null), null, null, null, null, null, null,
            alignments.center(), ImageScales.Companion.fillWidth(), 0.0f, null, 0, restartComposer, 805306800, 6, 14840)
        u.a(t.i(companion, Dimens.dp(14f)), restartComposer, 6)
        // padding is applied only to the description text through q.k. With the default of 0 dp,
        // the text inside showCard is inset only by the 16 dp on the modifier showCard passes in.
        val k = q.k(companion, padding, 0.0f, 2, null)
        TextBasic.text(cardInfo.description, k, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            TextStyles.bodyStyle(ThemeColors.fromResource(textColorRes, restartComposer, (dirty shr 6) and 0xe), 0L, 0, restartComposer, 0, 6),
            restartComposer, 0, 0, 65532)
        restartComposer.v()
    }
    // The lambda passes currentModifier, textColorRes and padding as resolved on this pass,
    // together with the original changed and defaults bits.
    restartComposer.l()?.updateScope { nextComposer: androidx.compose.runtime.a, force: Int ->
        updateDescription(currentModifier, cardInfo, textColorRes, padding, changed, defaults, nextComposer, force)
    }
}

fun updateDescription(
    modifier: Modifier,
    cardInfo: CardModel,
    colorRes: Int,
    horizontalPadding: Float,
    changed: Int,
    defaults: Int,
    composer: androidx.compose.runtime.a,
    force: Int
) {
    // Calls showDescription again with the given arguments, changed OR 1 passed through
    // ChangedFlags.update, and the same defaults.
    showDescription(modifier, cardInfo, colorRes, horizontalPadding, composer, ChangedFlags.update(changed or 1), defaults)
}

/**
 * The slots match showCard: cardInfo at 0xe and onClick at 0x70. Unlike the others, this function
 * opens no H()/v() pair of its own.
 */
fun showSaveTodayButton(cardInfo: CardModel, onClick: () -> Unit, composer: androidx.compose.runtime.a, changed: Int) {
    var dirty = changed
    val restartComposer = composer.i(1895439526)
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.U(cardInfo)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or if (restartComposer.E(onClick)) 32 else 16
    }
    if ((dirty and 0x5b) == 18 && restartComposer.j()) {
        restartComposer.M()
    } else {
        // (dirty shr 3) and 0xe moves the onClick slot into bits 1-3, so 32 becomes 4. onClick is
        // the first argument of Button.textButton, and the modifier comes from k.a with
        // "save_today_cta".
        Button.textButton(onClick, androidx.compose.ui.platform.k.a(Modifier, "save_today_cta"), false, null, null, null, null, null, null,
            ComposableLambdas.remember(-1344095543, true, { rowScope: RowContentScope, labelComposer: androidx.compose.runtime.a, labelChanged: Int ->
                if ((labelChanged and 0x51) == 16 && labelComposer.j()) {
                    // The label lambda skips under the same 0x51 == 16 rule as the card content.
                    labelComposer.M()
                } else {
                    val label = cardInfo.ctaText
                    // A null ctaText becomes empty text, styled with TextStyles.buttonStyle in
                    // SHLColorPrimaryMedium.
                    TextBasic.text(label ?: "", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TextStyles.buttonStyle(ThemeColors.fromResource(com.vallenix.shell.production.R.color.SHLColorPrimaryMedium, labelComposer, 0), 0L, labelComposer, 0, 2),
                        labelComposer, 0, 0, 65534)
                }
            }, restartComposer, 54),
            restartComposer, ((dirty shr 3) and 0xe) or 0x30000030, 508)
    }
    restartComposer.l()?.updateScope { nextComposer: androidx.compose.runtime.a, force: Int ->
        updateSaveTodayButton(cardInfo, onClick, changed, nextComposer, force)
    }
}

fun updateSaveTodayButton(cardInfo: CardModel, onClick: () -> Unit, changed: Int, composer: androidx.compose.runtime.a, force: Int) {
    // Calls showSaveTodayButton again with the original cardInfo and onClick, passing changed OR 1
    // through ChangedFlags.update.
    showSaveTodayButton(cardInfo, onClick, composer, ChangedFlags.update(changed or 1))
}

/**
 * Forwards all arguments unchanged to showTitle; showCard calls this rather than showTitle
 * directly.
 */
fun showTitleWrapper(cardInfo: CardModel, composer: androidx.compose.runtime.a, changed: Int) {
    showTitle(cardInfo, composer, changed)
}

/**
 * Forwards all seven arguments unchanged to showDescription, including the defaults mask that
 * decides which values get replaced.
 */
fun showDescriptionWrapper(
    modifier: Modifier,
    cardInfo: CardModel,
    colorRes: Int,
    horizontalPadding: Float,
    composer: androidx.compose.runtime.a,
    changed: Int,
    defaults: Int
) {
    showDescription(modifier, cardInfo, colorRes, horizontalPadding, composer, changed, defaults)
}

/**
 * Forwards all arguments unchanged to showSaveTodayButton; showCard calls this inside the button
 * row.
 */
fun showSaveTodayButtonWrapper(cardInfo: CardModel, onClick: () -> Unit, composer: androidx.compose.runtime.a, changed: Int) {
    showSaveTodayButton(cardInfo, onClick, composer, changed)
}
