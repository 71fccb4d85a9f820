/*
 * Renders one card from a CmsCardModel. The card shows the image URL, title, description and
 * optional call-to-action label read from `card.content`, inside a `Cards.card` with a 12 dp
 * rounded shape and a 1 dp stroke in the neutral-lightest resource color. `CmsCard` first folds
 * per-argument bits from `changed` into `effectiveFlags`, then either calls `current.M()` or emits
 * the node tree, and last registers a restart lambda. The card body is a lambda built by
 * `ComposableLambdas.create` that captures `card`, `onWebView` and `onEvent`. Pressing the CTA
 * button wraps the card and `onWebView` into a `HomeEvent.CmsEvent` for `onEvent`, so the caller
 * decides what happens next.
 */
package unnamed

import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.TestTagKt
import com.vallenix.shell.production.R
import com.vallenix.shell.ui.home.HomeEvent

/**
 * `changed` holds one 3-bit group per parameter: mask 14 (values 2, 4, 8) for `card`, 112 (16, 32,
 * 64) for `onWebView` and 896 (128, 256, 512) for `onEvent`, with bit 0 kept apart from all three
 * groups.
 */
public fun CmsCard(
    card: CmsCardModel,
    onWebView: (Any) -> Unit,
    onEvent: (HomeEvent) -> Unit,
    composer: Composer,
    changed: Int,
) {
    // Every later composer call in the outer function, including the restart lookup at the end,
    // goes through `current` rather than `composer`.
    val current = composer.i(-856743330)
    var effectiveFlags = changed
    // The `U` check only runs when the caller left the `card` group at zero. Its result then adds
    // 4 if true or 2 if false, so with `changed = 0` and a true result `effectiveFlags` becomes 4.
    if ((changed and 14) == 0) {
        effectiveFlags = changed or if (current.U(card)) 4 else 2
    }
    if ((changed and 112) == 0) {
        effectiveFlags = effectiveFlags or if (current.E(onWebView)) 32 else 16
    }
    // Despite its name, `eventChanged` is true when the caller left the `onEvent` bits at zero,
    // which is the case where the `E` check must still be made.
    val eventChanged = (changed and 896) == 0
    if (eventChanged) {
        effectiveFlags = effectiveFlags or if (current.E(onEvent)) 256 else 128
    }
    // 731 keeps bits 0, 1, 3, 4, 6, 7 and 9, and 146 is 2 + 16 + 128. With `changed = 0` and all
    // three checks false, `effectiveFlags` is 146 and the test passes, so the result then rests on
    // `current.j()`. A `changed` with bit 0 set gives a masked value of 147 and always takes the
    // else branch. The bits 4, 32 and 256 are outside the mask, so a true `U` or `E` result alone
    // does not change this test.
    if ((effectiveFlags and 731) == 146 && current.j()) {
        current.M()
    } else {
        val companion = Modifier.Companion
        val measure = androidx.compose.foundation.layout.ColumnKt.a(
            androidx.compose.foundation.layout.Arrangement.g(),
            Alignments.PRESETS.horizontal(),
            current,
            0,
        )
        // The outer block, the card content block, the body block and the description block all
        // follow this same order: measure value, key hash, `q()` props, modifier, node factory,
        // the `k()` applier check, `H()`, the `g()` branch, and then the updater writes.
        val hash = ComposerUtils.compositeKeyHash(current, 0)
        val props = current.q()
        val fillWidth = androidx.compose.ui.ComposedModifierKt.f(current, androidx.compose.foundation.layout.SizeKt.h(androidx.compose.foundation.layout.PaddingKt.k(companion, Dimens.dp(16f), 0.0f, 2, null), 0.0f, 1, null))
        val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion
        val factory = nodeFactory.a()
        // If `k()` does not return an `Applier`, `ComposerUtils.invalidApplier()` is called before
        // any node work starts.
        if (current.k() !is Applier<*>) {
            ComposerUtils.invalidApplier()
        }
        // This file makes four `H()` calls (outer, content, body, description) and four matching
        // `v()` calls, so adding or removing a block means keeping both counts equal.
        current.H()
        if (current.g()) {
            current.L(factory)
        } else {
            current.r()
        }
        val updater = ComposerHelper.updater(current)
        ComposerHelper.set(updater, measure, nodeFactory.e())
        ComposerHelper.set(updater, props, nodeFactory.g())
        val setHash = nodeFactory.b()
        // The hash is written through `s` and `o` only when `updater.g()` is true or the stored
        // `C()` value differs from `hash`. An unchanged hash therefore causes no write.
        if (updater.g() || updater.C() != hash) {
            updater.s(hash)
            updater.o(hash, setHash)
        }
        ComposerHelper.set(updater, fillWidth, nodeFactory.f())
        val cardLayout = CardLayoutScope.INSTANCE
        Cards.card(
            null,
            CornerShapes.rounded(Dimens.dp(12f)),
            CardColorDefaults.INSTANCE.colors(
                Color.Companion.i(),
                0L,
                0L,
                0L,
                current,
                CardColorDefaults.stable shl 12 or 6,
                14,
            ),
            null,
            Borders.stroke(Dimens.dp(1f), ResourceColors.color(R.color.SHLColorNeutralLightest, current, 0)),
            ComposableLambdas.create(
                -970319290,
                true,
                fun(cardScope: CardScope, contentComposer: Composer, flags: Int) {
                    // 81 is 64 + 16 + 1. For example, `flags = 16` passes this test, and the body
                    // then returns early when `j()` is true. `flags = 17` or `80` fails the test
                    // and always builds the content.
                    if ((flags and 81) == 16) {
                        if (contentComposer.j()) {
                            contentComposer.M()
                            return
                        }
                    }
                    val content = Modifier.Companion
                    val contentMeasure = androidx.compose.foundation.layout.ColumnKt.a(
                        androidx.compose.foundation.layout.Arrangement.g(),
                        Alignments.PRESETS.horizontal(),
                        contentComposer,
                        0,
                    )
                    val contentHash = ComposerUtils.compositeKeyHash(contentComposer, 0)
                    val contentProps = contentComposer.q()
                    val contentFull = androidx.compose.ui.ComposedModifierKt.f(contentComposer, content)
                    val contentFactory = androidx.compose.ui.node.ComposeUiNode.Companion
                    val contentNode = contentFactory.a()
                    if (contentComposer.k() !is Applier<*>) {
                        ComposerUtils.invalidApplier()
                    }
                    contentComposer.H()
                    if (contentComposer.g()) {
                        contentComposer.L(contentNode)
                    } else {
                        contentComposer.r()
                    }
                    val contentUpdater = ComposerHelper.updater(contentComposer)
                    ComposerHelper.set(contentUpdater, contentMeasure, contentFactory.e())
                    ComposerHelper.set(contentUpdater, contentProps, contentFactory.g())
                    val contentSetHash = contentFactory.b()
                    if (contentUpdater.g() || contentUpdater.C() != contentHash) {
                        contentUpdater.s(contentHash)
                        contentUpdater.o(contentHash, contentSetHash)
                    }
                    ComposerHelper.set(contentUpdater, contentFull, contentFactory.f())
                    val cardLayout = CardLayoutScope.INSTANCE
                    // Inside the card, the order of elements is a 12 dp spacer call, the image, a
                    // 16 dp spacer call, then the body block holding the title, a 16 dp spacer
                    // call and the description block.
                    SpacerKt.a(androidx.compose.foundation.layout.SizeKt.i(content, Dimens.dp(12f)), contentComposer, 6)
                    val imageUrl = card.content.imageUrl
                    val align = Alignments.PRESETS.imageAlignment()
                    val contentScale = ImageScale.PRESETS.cardImage()
                    // The image gets its alignment and scale from the shared `Alignments.PRESETS`
                    // and `ImageScale.PRESETS` objects rather than per-card values.
                    AsyncImageComposables.asyncImageWithDefaults(
                        imageUrl,
                        null,
                        androidx.compose.foundation.layout.SizeKt.h(content, 0.0f, 1, null),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        align,
                        contentScale,
                        0.0f,
                        null,
                        0,
                        contentComposer,
                        805306800,
                        6,
                        14840,
                    )
                    SpacerKt.a(androidx.compose.foundation.layout.SizeKt.i(content, Dimens.dp(16f)), contentComposer, 6)
                    // The body block uses a 10 dp value and the description block a 6 dp value.
                    // Both go through the same `PaddingKt.k` call shape on the shared `content`
                    // modifier.
                    val bodyModifier = androidx.compose.foundation.layout.PaddingKt.k(content, Dimens.dp(10f), 0.0f, 2, null)
                    val bodyArrangement = androidx.compose.foundation.layout.Arrangement
                    val bodyHorizontal = Alignments.PRESETS
                    val bodyMeasure = androidx.compose.foundation.layout.ColumnKt.a(
                        bodyArrangement.g(),
                        bodyHorizontal.horizontal(),
                        contentComposer,
                        0,
                    )
                    val bodyHash = ComposerUtils.compositeKeyHash(contentComposer, 0)
                    val bodyProps = contentComposer.q()
                    val bodyFull = androidx.compose.ui.ComposedModifierKt.f(contentComposer, bodyModifier)
                    // The body block and the description block reuse the content block's node
                    // factory companion instead of fetching it again.
                    val bodyFactory = contentFactory
                    val bodyNode = bodyFactory.a()
                    if (contentComposer.k() !is Applier<*>) {
                        ComposerUtils.invalidApplier()
                    }
                    contentComposer.H()
                    if (contentComposer.g()) {
                        contentComposer.L(bodyNode)
                    } else {
                        contentComposer.r()
                    }
                    val bodyUpdater = ComposerHelper.updater(contentComposer)
                    ComposerHelper.set(bodyUpdater, bodyMeasure, bodyFactory.e())
                    ComposerHelper.set(bodyUpdater, bodyProps, bodyFactory.g())
                    val bodySetHash = bodyFactory.b()
                    if (bodyUpdater.g() || bodyUpdater.C() != bodyHash) {
                        bodyUpdater.s(bodyHash)
                        bodyUpdater.o(bodyHash, bodySetHash)
                    }
                    ComposerHelper.set(bodyUpdater, bodyFull, bodyFactory.f())
                    TextBasic.text(
                        card.content.title,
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
                        TextStyles.titleStyle(
                            ResourceColors.color(R.color.TextColor, contentComposer, 0),
                            0L,
                            contentComposer,
                            0,
                            2,
                        ),
                        contentComposer,
                        0,
                        0,
                        65534,
                    )
                    SpacerKt.a(androidx.compose.foundation.layout.SizeKt.i(content, Dimens.dp(16f)), contentComposer, 6)
                    val descriptionModifier = androidx.compose.foundation.layout.PaddingKt.k(content, Dimens.dp(6f), 0.0f, 2, null)
                    // The description block uses the same `bodyArrangement` and `bodyHorizontal`
                    // objects as the body block, so a change to one affects both.
                    val descriptionMeasure = androidx.compose.foundation.layout.ColumnKt.a(
                        bodyArrangement.g(),
                        bodyHorizontal.horizontal(),
                        contentComposer,
                        0,
                    )
                    val descriptionHash = ComposerUtils.compositeKeyHash(contentComposer, 0)
                    val descriptionProps = contentComposer.q()
                    val descriptionFull = androidx.compose.ui.ComposedModifierKt.f(contentComposer, descriptionModifier)
                    val descriptionNode = bodyFactory.a()
                    if (contentComposer.k() !is Applier<*>) {
                        ComposerUtils.invalidApplier()
                    }
                    contentComposer.H()
                    if (contentComposer.g()) {
                        contentComposer.L(descriptionNode)
                    } else {
                        contentComposer.r()
                    }
                    val descriptionUpdater = ComposerHelper.updater(contentComposer)
                    ComposerHelper.set(descriptionUpdater, descriptionMeasure, bodyFactory.e())
                    ComposerHelper.set(descriptionUpdater, descriptionProps, bodyFactory.g())
                    val descriptionSetHash = bodyFactory.b()
                    if (descriptionUpdater.g() || descriptionUpdater.C() != descriptionHash) {
                        descriptionUpdater.s(descriptionHash)
                        descriptionUpdater.o(descriptionHash, descriptionSetHash)
                    }
                    ComposerHelper.set(descriptionUpdater, descriptionFull, bodyFactory.f())
                    TextBasic.text(
                        card.content.description,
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
                        TextStyles.helperStyle(
                            ResourceColors.color(R.color.HelperTextColor, contentComposer, 0),
                            0,
                            0L,
                            contentComposer,
                            0,
                            6,
                        ),
                        contentComposer,
                        0,
                        0,
                        65534,
                    )
                    val ctaLabel = card.content.ctaLabel
                    // The `V(-362268612)` call and the `P()` call after the `if` bracket only the
                    // conditional CTA section. Both calls run whether or not `ctaLabel` is null.
                    contentComposer.V(-362268612)
                    // The call-to-action button is only shown when the card has a label for it
                    if (ctaLabel != null) {
                        SpacerKt.a(androidx.compose.foundation.layout.SizeKt.i(content, Dimens.dp(16f)), contentComposer, 6)
                        ButtonsKt.outlinedTextButton(
                            TestTagKt.a(content, "text_cms_cta"),
                            ctaLabel,
                            null,
                            false,
                            fun() {
                                // A new `CmsEvent` is built on each click. It holds the `card` and
                                // `onWebView` captured from the `CmsCard` call that built this
                                // lambda.
                                onEvent.invoke(HomeEvent.CmsEvent(card, onWebView))
                            },
                            contentComposer,
                            6,
                            12,
                        )
                    }
                    contentComposer.P()
                    // Closes the description and body columns
                    contentComposer.v()
                    contentComposer.v()
                    // This 16 dp spacer call sits after the two inner blocks are closed but before
                    // the content block's own `v()`, so it ends up inside the card below the body.
                    SpacerKt.a(androidx.compose.foundation.layout.SizeKt.i(content, Dimens.dp(16f)), contentComposer, 6)
                    contentComposer.v()
                },
                current,
                54,
            ),
            current,
            196608,
            9,
        )
        // The 8 dp spacer call follows the card within the outer block, before the outer block's
        // `v()`.
        SpacerKt.a(androidx.compose.foundation.layout.SizeKt.i(companion, Dimens.dp(8f)), current, 6)
        current.v()
    }
    // The restart lambda is registered only when `l()` returns non-null. The value it passes to
    // `ChangedFlags.update` always has bit 0 set, and it reuses the original `card`, `onWebView`
    // and `onEvent`.
    val restartScope = current.l()
    if (restartScope != null) {
        // Recomposes with the original arguments and flags
        restartScope.updateScope { restartComposer: Composer, _: Int ->
            CmsCard(card, onWebView, onEvent, restartComposer, ChangedFlags.update(changed or 1))
        }
    }
}
