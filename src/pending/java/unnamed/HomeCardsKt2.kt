/*
 * Draws three home-screen cards: UbiCard for an OnboardPendingRegistration, ScoreCard for an
 * OnboardCompleteEvent and PhoneCard for a PhoneCardModel. All three use the same outer padding,
 * corner, colour and border values, and each shows a title, a divider and a body that ends in one
 * button. No button acts on its own: each wraps its card model, plus a callback or the
 * HostActivity, into a HomeEvent subtype and hands it to onEvent. Every card function folds its
 * arguments into a changed bitmask and draws only when that mask or composer.j() calls for it. It
 * then hands composer.l() a lambda that re-enters through its *Update twin.
 */
package unnamed

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.e
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.runtime.a
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.c
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.k
import com.vallenix.shell.ui.home.HomeEvent
import com.vallenix.shell.production.R

/**
 * Shows a pending-registration card whose button raises HomeEvent.UbiActivationEvent. UbiCard
 * never calls onNavigateToUbiWelcome itself; it only passes that callback along inside the event.
 * The composer and changed parameters come from the caller, and changed carries per-argument bits
 * that the code below extends.
 */
fun UbiCard(
    card: OnboardPendingRegistration,
    onNavigateToUbiWelcome: () -> Unit,
    onEvent: (HomeEvent) -> Unit,
    composer: a,
    changed: Int,
) {
    // From here on, composer names the value returned by composer.i, not the parameter. Each of
    // the three card functions passes a different number here (897477735, 222710165 and
    // -1689783690), so copying a card must not reuse a number unchanged.
    val composer: a = composer.i(897477735)
    // Mark each argument as changed or unchanged unless the caller already knows
    val changed0: Int =
        changed and 14 or if (changed and 14 == 0) {
            (if (composer.U(card)) 4 else 2) or changed
        } else {
            // The caller already set bits inside mask 14 for card, so they are kept as given and
            // composer.U is not consulted.
            changed
        }
    // The second argument uses mask 112 (bits 4 to 6). When the caller left those bits empty,
    // composer.E(onNavigateToUbiWelcome) chooses 32 when true and 16 when false, and the result is
    // ORed onto changed0.
    val changed1: Int =
        changed0 and 112 or if (changed0 and 112 == 0) {
            changed0 or if (composer.E(onNavigateToUbiWelcome)) 32 else 16
        } else {
            changed0
        }
    // The third argument, onEvent, uses mask 896 (bits 7 to 9), with 256 when composer.E returns
    // true and 128 when it returns false.
    val changed2: Int =
        changed1 and 896 or if (changed1 and 896 == 0) {
            changed1 or if (composer.E(onEvent)) 256 else 128
        } else {
            changed1
        }
    // The body runs unless the masked bits equal 146 (2, 16 and 128 set, bit 0 clear); when they
    // do equal 146, it runs only if composer.j() returns false. For example, with changed = 0 and
    // U and both E calls false, changed2 is 2|16|128 = 146 and drawing depends on j(). If U is
    // true instead, changed2 is 4|16|128 = 148, and 148 and 731 = 144, so the card is always
    // drawn.
    if (
        changed2 and 731 != 146 || !composer.j()
    ) {
        // The Card arguments are a modifier with 16 dp and 4 dp padding values, a 6 dp corner,
        // colours built from shell_light_blue, and a 1 dp border in SHLColorNeutralLightest.
        // ScoreCard and PhoneCard repeat these values, so a change to the card frame has to be
        // made in all three to keep them alike.
        Card.show(
            androidx
                .compose
                .foundation
                .layout
                .q
                .j(
                    androidx
                        .compose
                        .foundation
                        .layout
                        .t
                        .h(Modifier.e3, 0.0f, 1, null),
                    Dp.f(16f),
                    Dp.f(4f),
                ),
            RoundedCornerShapeKt.c(Dp.f(6f)),
            CardDefaults.a.b(
                ThemeColors.color(R.color.shell_light_blue, composer, 0),
                0L,
                0L,
                0L,
                composer,
                CardDefaults.b_3 shl 12,
                14,
            ),
            null,
            BorderStrokeKt.a(
                Dp.f(1f),
                ThemeColors.color(R.color.SHLColorNeutralLightest, composer, 0),
            ),
            ComposableLambdas.rememberLambda(
                -1144664267,
                true,
                { _: CardLayoutScope, innerComposer: a, changed: Int ->
                    if (changed and 81 != 16 || !innerComposer.j()) {
                        // Card body, run inside the remembered lambda; it uses innerComposer for
                        // every call and never the outer composer. The title comes straight from
                        // card.title with 16 dp padding and TextStyles.titleStyle.
                        TextBasic.show(
                            card.title,
                            androidx.compose
                                .foundation
                                .layout
                                .q
                                .i(Modifier.e3, Dp.f(16f)),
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
                                Color
                                    .a
                                    .i(),
                                0L,
                                innerComposer,
                                6,
                                2,
                            ),
                            innerComposer,
                            48,
                            0,
                            65532,
                        )
                        // The divider colour comes from the
                        // my_membership_renewal_reminder_card_divider resource, which ScoreCard
                        // and PhoneCard also use.
                        Divider.show(
                            ThemeColors.color(
                                R.color.my_membership_renewal_reminder_card_divider,
                                innerComposer,
                                0,
                            ),
                            null,
                            innerComposer,
                            0,
                            2,
                        )
                        // Layout modifier for the first layout node below: 16 dp padding applied
                        // over the t.h modifier.
                        val modifier: Modifier =
                            androidx
                                .compose
                                .foundation
                                .layout
                                .q
                                .i(
                                    androidx
                                        .compose
                                        .foundation
                                        .layout
                                        .t
                                        .h(Modifier.e3, 0.0f, 1, null),
                                    Dp.f(16f),
                                )
                        // vertical is read once and reused by both layout nodes in this body, so
                        // they share the same alignment value.
                        val vertical = Alignment.a_4.l()
                        // These aliases are what the click lambda below captures; they point at
                        // the same card and callbacks that UbiCard received.
                        val gd: OnboardPendingRegistration = card
                        val opt: (HomeEvent) -> Unit = onEvent
                        val onNavigate: () -> Unit = onNavigateToUbiWelcome
                        val columnLayout = androidx.compose.foundation.layout.c.a
                        // measurePolicy is computed from columnLayout.f() and vertical before the
                        // node is opened, because ComposerHelper.set needs it right after the node
                        // is created or reused.
                        val measurePolicy: MeasurePolicy =
                            androidx
                                .compose
                                .foundation
                                .layout
                                .r
                                .b(
                                    columnLayout.f(),
                                    vertical,
                                    innerComposer,
                                    0,
                                )
                        // The key hash, the local map and the materialized modifier are all taken
                        // before innerComposer.H(). They are then written into the node in this
                        // order: measure policy, locals, key hash, modifier.
                        val compositeKeyHash: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                        val currentCompositionLocalMap: CompositionLocalMap =
                            innerComposer.q()
                        val materializedModifier: Modifier =
                            androidx.compose.ui.a.f(
                                innerComposer,
                                modifier,
                            )
                        val nodeCompanion = c.f3
                        val constructor: Function0<c> = nodeCompanion.a()
                        // If innerComposer.k() is not an Applier, ComposerUtils.invalidApplier()
                        // is called before any node work starts.
                        if (innerComposer.k() !is Applier<*>) {
                            ComposerUtils.invalidApplier()
                        }
                        // Opens the node whose children are the image and the description. It is
                        // closed by the innerComposer.v() after the description, so anything
                        // placed between this call and that v() ends up inside this node.
                        innerComposer.H()
                        // When innerComposer.g() is true a new node is built with the constructor
                        // from nodeCompanion.a(); otherwise innerComposer.r() is called instead
                        // and no constructor runs.
                        if (innerComposer.g()) {
                            innerComposer.L(constructor)
                        } else {
                            innerComposer.r()
                        }
                        // rowUpdater is the value all the following ComposerHelper.set calls write
                        // through, each pairing a value with one of the setters nodeCompanion.e(),
                        // g() or f().
                        val rowUpdater: a = ComposerHelper.updater(innerComposer)
                        ComposerHelper.set(
                            rowUpdater,
                            measurePolicy,
                            nodeCompanion.e(),
                        )
                        ComposerHelper.set(
                            rowUpdater,
                            currentCompositionLocalMap,
                            nodeCompanion.g(),
                        )
                        val setCompositeKeyHash: Function2<*, *, *> = nodeCompanion.b()
                        // The key hash is stored and applied only when rowUpdater.g() is true or
                        // the stored value from rowUpdater.C() differs. An unchanged hash on a
                        // reused node therefore skips both s() and o().
                        if (rowUpdater.g() || rowUpdater.C() != compositeKeyHash) {
                            rowUpdater.s(compositeKeyHash)
                            rowUpdater.o(compositeKeyHash, setCompositeKeyHash)
                        }
                        // The modifier is set last, after the measure policy, locals and key hash,
                        // and the other layout nodes in this file follow the same order.
                        ComposerHelper.set(
                            rowUpdater,
                            materializedModifier,
                            nodeCompanion.f(),
                        )
                        // The image comes from the ubi_icon drawable, with null in the second slot
                        // and a size built from 56 dp and 74 dp.
                        ImageKt.a(
                            ImageResources.painter(R.drawable.ubi_icon, innerComposer, 0),
                            null,
                            androidx
                                .compose
                                .foundation
                                .layout
                                .t
                                .v(
                                    Modifier.e3,
                                    Dp.f(56f),
                                    Dp.f(74f),
                                ),
                            null,
                            null,
                            0.0f,
                            null,
                            innerComposer,
                            440,
                            120,
                        )
                        // Description text from gd.description, which is the same object as card,
                        // with 26 dp and 11 dp padding values and TextStyles.bodyStyle.
                        TextBasic.show(
                            gd.description,
                            androidx
                                .compose
                                .foundation
                                .layout
                                .q
                                .m(
                                    Modifier.e3,
                                    Dp.f(26f),
                                    Dp.f(11f),
                                    0.0f,
                                    0.0f,
                                    12,
                                    null,
                                ),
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
                            TextStyles
                                .bodyStyle(Color.a.i(), 0L, innerComposer, 6, 2),
                            innerComposer,
                            48,
                            0,
                            65532,
                        )
                        // Closes the node opened at innerComposer.H() above, so the button that
                        // follows sits beside the image row, not inside it.
                        innerComposer.v()
                        // The modifier for the button node uses only the t.h modifier, with no
                        // padding.
                        val modifier2: Modifier =
                            androidx
                                .compose
                                .foundation
                                .layout
                                .t
                                .h(Modifier.e3, 0.0f, 1, null)
                        // The button node uses columnLayout.c(), while the image node used
                        // columnLayout.f(); both take the same vertical value.
                        val horizontal = columnLayout.c()
                        // The event is built on each click, not during composition. Every click
                        // sends a new HomeEvent.UbiActivationEvent holding the card and
                        // onNavigateToUbiWelcome, so whoever handles onEvent decides whether to
                        // navigate.
                        val onClick: () -> Unit = {
                            opt.invoke(
                                HomeEvent.UbiActivationEvent(
                                    gd,
                                    onNavigate,
                                ),
                            )
                        }
                        // The last argument here is 6, where the first node's measure policy call
                        // passed 0.
                        val measurePolicy2: MeasurePolicy =
                            androidx
                                .compose
                                .foundation
                                .layout
                                .r
                                .b(
                                    horizontal,
                                    vertical,
                                    innerComposer,
                                    6,
                                )
                        val compositeKeyHash2: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                        val currentCompositionLocalMap2: CompositionLocalMap =
                            innerComposer.q()
                        val materializedModifier2: Modifier =
                            androidx.compose.ui.a.f(
                                innerComposer,
                                modifier2,
                            )
                        val constructor2: Function0<c> = nodeCompanion.a()
                        if (innerComposer.k() !is Applier<*>) {
                            ComposerUtils.invalidApplier()
                        }
                        // Opens the node holding only the button; it is paired with the
                        // innerComposer.v() just after Button.show.
                        innerComposer.H()
                        if (innerComposer.g()) {
                            innerComposer.L(constructor2)
                        } else {
                            innerComposer.r()
                        }
                        val buttonRowUpdater: a = ComposerHelper.updater(innerComposer)
                        ComposerHelper.set(
                            buttonRowUpdater,
                            measurePolicy2,
                            nodeCompanion.e(),
                        )
                        ComposerHelper.set(
                            buttonRowUpdater,
                            currentCompositionLocalMap2,
                            nodeCompanion.g(),
                        )
                        val setCompositeKeyHash2: Function2<*, *, *> = nodeCompanion.b()
                        if (buttonRowUpdater.g() || buttonRowUpdater.C() != compositeKeyHash2) {
                            buttonRowUpdater.s(compositeKeyHash2)
                            buttonRowUpdater.o(compositeKeyHash2, setCompositeKeyHash2)
                        }
                        ComposerHelper.set(
                            buttonRowUpdater,
                            materializedModifier2,
                            nodeCompanion.f(),
                        )
                        // The button gets onClick, a modifier made from the "activate_cta" string,
                        // colours seeded with Color.a.g(), 20 dp padding from q.a, and its label
                        // from TextButtonLambdas.instance.activateLabel().
                        Button.show(
                            onClick,
                            k.a(Modifier.e3, "activate_cta"),
                            false,
                            null,
                            ButtonDefaults.a.b(
                                Color.a.g(),
                                0L,
                                0L,
                                0L,
                                innerComposer,
                                ButtonDefaults.o shl 12 or 6,
                                14,
                            ),
                            null,
                            null,
                            androidx
                                .compose
                                .foundation
                                .layout
                                .q
                                .a(Dp.f(20f)),
                            null,
                            TextButtonLambdas.instance.activateLabel(),
                            innerComposer,
                            817889328,
                            364,
                        )
                        // Closes the button node. After this, each H() in this body has been
                        // matched by exactly one v().
                        innerComposer.v()
                    } else {
                        // Taken only when changed and 81 equals 16 and innerComposer.j() is true;
                        // then no title, divider, image or button calls are made on this pass.
                        innerComposer.M()
                    }
                },
                composer,
                54,
            ),
            composer,
            196614,
            8,
        )
    } else {
        // Reached when the outer check found changed2 and 731 equal to 146 and composer.j() true,
        // so no Card.show call is made on this pass.
        composer.M()
    }
    // This runs on both branches. When composer.l() returns a non-null ScopeUpdateScope, a lambda
    // is passed to its a(). The lambda calls UbiCardUpdate with the same card and callbacks and
    // the caller's original changed value, not changed2.
    val scope: ScopeUpdateScope? = composer.l()
    scope?.a { composer: a, changed1: Int ->
        UbiCardUpdate(
            card,
            onNavigateToUbiWelcome,
            onEvent,
            changed,
            composer,
            changed1,
        )
    }
}

/**
 * Bridges the lambda registered at the end of UbiCard back into UbiCard. Its changed1 argument is
 * not used; only changed feeds the mask.
 */
fun UbiCardUpdate(
    card: OnboardPendingRegistration,
    onNavigateToUbiWelcome: () -> Unit,
    onEvent: (HomeEvent) -> Unit,
    changed: Int,
    composer: a,
    changed1: Int,
) {
    // Sets bit 0 of the original mask before ChangedFlags.update; for example, changed = 146
    // becomes 147. With bit 0 set, the masked value can no longer equal 146, so the re-entered
    // UbiCard always takes the drawing branch.
    UbiCard(
        card,
        onNavigateToUbiWelcome,
        onEvent,
        composer,
        ChangedFlags.update(changed or 1),
    )
    return Unit
}

/**
 * Shows a completed-onboarding card with a score ring, the score or a fallback string, a
 * description, and a button that raises HomeEvent.UbiCompleteEvent carrying the card and the
 * HostActivity. It takes only two arguments besides composer and changed, so it needs one fewer
 * mask step than UbiCard.
 */
fun ScoreCard(
    card: OnboardCompleteEvent,
    onEvent: (HomeEvent) -> Unit,
    composer: a,
    changed: Int,
) {
    // composer is rebound to the result of composer.i(222710165) for the rest of the function.
    val composer: a = composer.i(222710165)
    // Mark each argument as changed or unchanged unless the caller already knows
    val changed0: Int =
        changed and 14 or if (changed and 14 == 0) {
            (if (composer.U(card)) 4 else 2) or changed
        } else {
            changed
        }
    // onEvent is the second argument here, so it takes the 112 mask and the 32 or 16 bits that
    // UbiCard gave to onNavigateToUbiWelcome.
    val changed1: Int =
        changed0 and 112 or if (changed0 and 112 == 0) {
            changed0 or if (composer.E(onEvent)) 32 else 16
        } else {
            changed0
        }
    // With two arguments the check uses mask 91 and target 18 (2 and 16 set, bit 0 clear). For
    // example, changed = 0 with U and E false gives 2|16 = 18, so drawing depends on composer.j().
    // With E true the value is 2|32 = 34, and 34 and 91 = 2, so the card is always drawn.
    if (
        changed1 and 91 != 18 || !composer.j()
    ) {
        // The value read through AndroidCompositionLocals_androidKt.g() is looked up once per
        // drawing pass and is captured by the button lambda further down.
        val opt: Any? = composer.n(AndroidCompositionLocals_androidKt.g())
        // Precondition: the looked-up value must be a HostActivity. The cast to a non-null type
        // throws if it is anything else or null, so ScoreCard can only be shown under such a host.
        val opt2: HostActivity = opt as HostActivity
        // Unlike UbiCard, ScoreCard builds the frame values first as locals and passes them to
        // Card.show at the end. The values match the other two cards: 16 dp and 4 dp padding,
        // shell_light_blue colours, a 6 dp corner and a 1 dp SHLColorNeutralLightest border.
        val modifier: Modifier =
            androidx
                .compose
                .foundation
                .layout
                .q
                .j(
                    androidx
                        .compose
                        .foundation
                        .layout
                        .t
                        .h(Modifier.e3, 0.0f, 1, null),
                    Dp.f(16f),
                    Dp.f(4f),
                )
        val colors: CardColors =
            CardDefaults.a.b(
                ThemeColors.color(R.color.shell_light_blue, composer, 0),
                0L,
                0L,
                0L,
                composer,
                CardDefaults.b_3 shl 12,
                14,
            )
        val shape = RoundedCornerShapeKt.c(Dp.f(6f))
        val border =
            BorderStrokeKt.a(
                Dp.f(1f),
                ThemeColors.color(R.color.SHLColorNeutralLightest, composer, 0),
            )
        // The content lambda is created before Card.show and passed in as content. It captures
        // card, onEvent and opt2, so the button sees the HostActivity read during this same pass.
        val content = ComposableLambdas.rememberLambda(
            308579555,
            true,
            ({
                 _: CardLayoutScope,
                 innerComposer: a, changed: Int,
                 ->
                if (changed and 81 != 16 || !innerComposer.j()) {
                    // The title comes from card.title with 16 dp padding, the same as the other
                    // cards.
                    TextBasic.show(
                        card.title,
                        androidx
                            .compose
                            .foundation
                            .layout
                            .q
                            .i(Modifier.e3, Dp.f(16f)),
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
                        TextStyles
                            .titleStyle(
                                Color
                                    .a
                                    .i(),
                                0L,
                                innerComposer,
                                6,
                                2,
                            ),
                        innerComposer,
                        48,
                        0,
                        65532,
                    )
                    Divider.show(
                        ThemeColors.color(
                            R.color.my_membership_renewal_reminder_card_divider,
                            innerComposer,
                            0,
                        ),
                        null,
                        innerComposer,
                        0,
                        2,
                    )
                    // Modifier for the outermost layout node of the body: 16 dp padding over the
                    // t.h modifier. The score column, details column and button node are all
                    // nested inside that node.
                    val modifier: Modifier =
                        androidx
                            .compose
                            .foundation
                            .layout
                            .q
                            .i(
                                androidx
                                    .compose
                                    .foundation
                                    .layout
                                    .t
                                    .h(Modifier.e3, 0.0f, 1, null),
                                Dp.f(16f),
                            )
                    // rd and opt0 are the names used by the score text, the description and the
                    // click lambda below.
                    val rd: OnboardCompleteEvent = card
                    val opt0: (HomeEvent) -> Unit = onEvent
                    val columnLayout = androidx.compose.foundation.layout.c.a
                    val measurePolicy: MeasurePolicy =
                        androidx
                            .compose
                            .foundation
                            .layout
                            .r
                            .b(
                                columnLayout.f(),
                                Alignment.a_4.l(),
                                innerComposer,
                                0,
                            )
                    val compositeKeyHash: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                    val currentCompositionLocalMap: CompositionLocalMap =
                        innerComposer.q()
                    val materializedModifier: Modifier =
                        androidx.compose.ui.a.f(
                            innerComposer,
                            modifier,
                        )
                    val nodeCompanion = c.f3
                    val constructor: Function0<c> = nodeCompanion.a()
                    if (innerComposer.k() !is Applier<*>) {
                        ComposerUtils.invalidApplier()
                    }
                    // Opens the outer node. It stays open until the third of the three
                    // innerComposer.v() calls at the end of the body, so the score and details
                    // columns both sit inside it.
                    innerComposer.H()
                    if (innerComposer.g()) {
                        innerComposer.L(constructor)
                    } else {
                        innerComposer.r()
                    }
                    val rowUpdater: a = ComposerHelper.updater(innerComposer)
                    ComposerHelper.set(
                        rowUpdater,
                        measurePolicy,
                        nodeCompanion.e(),
                    )
                    ComposerHelper.set(
                        rowUpdater,
                        currentCompositionLocalMap,
                        nodeCompanion.g(),
                    )
                    val setCompositeKeyHash: Function2<*, *, *> = nodeCompanion.b()
                    if (rowUpdater.g() || rowUpdater.C() != compositeKeyHash) {
                        rowUpdater.s(compositeKeyHash)
                        rowUpdater.o(
                            compositeKeyHash,
                            setCompositeKeyHash,
                        )
                    }
                    ComposerHelper.set(
                        rowUpdater,
                        materializedModifier,
                        nodeCompanion.f(),
                    )
                    // The score column's measure policy comes from e.a with columnLayout.g() and
                    // Alignment.a_4.k(), and its modifier is plain Modifier.e3.
                    val measurePolicy2: MeasurePolicy =
                        e.a(columnLayout.g(), Alignment.a_4.k(), innerComposer, 0)
                    val compositeKeyHash2: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                    val currentCompositionLocalMap2: CompositionLocalMap =
                        innerComposer.q()
                    val materializedModifier2: Modifier =
                        androidx.compose.ui.a.f(
                            innerComposer,
                            Modifier.e3,
                        )
                    val constructor2: Function0<c> = nodeCompanion.a()
                    if (innerComposer.k() !is Applier<*>) {
                        ComposerUtils.invalidApplier()
                    }
                    // Opens the score column. It is closed by the second v() after the caption, so
                    // the ring, the score and the caption are its children.
                    innerComposer.H()
                    if (innerComposer.g()) {
                        innerComposer.L(constructor2)
                    } else {
                        innerComposer.r()
                    }
                    val scoreColumnUpdater: a = ComposerHelper.updater(innerComposer)
                    ComposerHelper.set(
                        scoreColumnUpdater,
                        measurePolicy2,
                        nodeCompanion.e(),
                    )
                    ComposerHelper.set(
                        scoreColumnUpdater,
                        currentCompositionLocalMap2,
                        nodeCompanion.g(),
                    )
                    val setCompositeKeyHash2: Function2<*, *, *> = nodeCompanion.b()
                    if (scoreColumnUpdater.g() || scoreColumnUpdater.C() != compositeKeyHash2) {
                        scoreColumnUpdater.s(compositeKeyHash2)
                        scoreColumnUpdater.o(compositeKeyHash2, setCompositeKeyHash2)
                    }
                    ComposerHelper.set(
                        scoreColumnUpdater,
                        materializedModifier2,
                        nodeCompanion.f(),
                    )
                    // The box measure policy uses Alignment.a_4.e() and false. Both the ring and
                    // the score text go into this one box, because the score text comes before the
                    // v() that closes it.
                    val measurePolicy3: MeasurePolicy =
                        BoxKt
                            .h(
                                Alignment.a_4.e(),
                                false,
                            )
                    val compositeKeyHash3: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                    val currentCompositionLocalMap3: CompositionLocalMap =
                        innerComposer.q()
                    val materializedModifier3: Modifier =
                        androidx.compose.ui.a.f(
                            innerComposer,
                            Modifier.e3,
                        )
                    val constructor3: Function0<c> = nodeCompanion.a()
                    if (innerComposer.k() !is Applier<*>) {
                        ComposerUtils.invalidApplier()
                    }
                    // Opens the box holding the ring and the score text. Its v() comes right after
                    // the score text, before the caption.
                    innerComposer.H()
                    if (innerComposer.g()) {
                        innerComposer.L(constructor3)
                    } else {
                        innerComposer.r()
                    }
                    val boxUpdater: a = ComposerHelper.updater(innerComposer)
                    ComposerHelper.set(
                        boxUpdater,
                        measurePolicy3,
                        nodeCompanion.e(),
                    )
                    ComposerHelper.set(
                        boxUpdater,
                        currentCompositionLocalMap3,
                        nodeCompanion.g(),
                    )
                    val setCompositeKeyHash3: Function2<*, *, *> = nodeCompanion.b()
                    if (boxUpdater.g() || boxUpdater.C() != compositeKeyHash3) {
                        boxUpdater.s(compositeKeyHash3)
                        boxUpdater.o(compositeKeyHash3, setCompositeKeyHash3)
                    }
                    ComposerHelper.set(
                        boxUpdater,
                        materializedModifier3,
                        nodeCompanion.f(),
                    )
                    // The first argument always returns 1.0f, whatever rd.score holds. Other
                    // arguments are a 60 dp size value, Color.a.i() and 5 dp; the score shows only
                    // in the text, never in this ring.
                    ProgressIndicatorKt.a(
                        { 1.0f },
                        androidx
                            .compose
                            .foundation
                            .layout
                            .t
                            .t(
                                Modifier.e3,
                                Dp.f(60f),
                            ),
                        Color
                            .a
                            .i(),
                        Dp.f(5f),
                        0L,
                        0,
                        innerComposer,
                        3510,
                        48,
                    )
                    // Traced examples: score 87 gives "87", while a null score gives the
                    // R.string.no_score_value string.
                    val score: Int? = rd.score
                    val scoreText: String? = score?.toString()
                    // V(1724515758) and P() bracket the elvis expression whose resource lookup
                    // runs only when scoreText is null. Keep any added call that runs only
                    // sometimes inside this pair, and keep the two calls paired.
                    innerComposer.V(1724515758)
                    val scoreLabel: String =
                        scoreText ?: StringResources.string(
                            R.string.no_score_value,
                            innerComposer,
                            0,
                        )
                    innerComposer.P()
                    // The score text has a null modifier and TextStyles.scoreStyle. Its trailing
                    // ints (0 and 65534) differ from the other texts because no modifier is passed
                    // here.
                    TextBasic.show(
                        scoreLabel,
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
                        TextStyles
                            .scoreStyle(Color.a.i(), 0, innerComposer, 6, 2),
                        innerComposer,
                        0,
                        0,
                        65534,
                    )
                    // Closes the box, so the caption that follows lies below it in the score
                    // column, not on top of the ring.
                    innerComposer.v()
                    // The your_final_score caption uses TextAlign.b.a() passed through
                    // TextAlign.h, and the padding value 8 dp is in the second position.
                    TextBasic.show(
                        StringResources
                            .string(R.string.your_final_score, innerComposer, 0),
                        androidx
                            .compose
                            .foundation
                            .layout
                            .q
                            .m(
                                Modifier.e3,
                                0.0f,
                                Dp.f(8f),
                                0.0f,
                                0.0f,
                                13,
                                null,
                            ),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        TextAlign
                            .h(
                                TextAlign.b
                                    .a(),
                            ),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        TextStyles
                            .captionStyle(
                                Color
                                    .a
                                    .i(),
                                0,
                                0L,
                                innerComposer,
                                6,
                                6,
                            ),
                        innerComposer,
                        48,
                        0,
                        65020,
                    )
                    // Closes the score column; the details column that follows is a sibling of it
                    // inside the outer node.
                    innerComposer.v()
                    // The details column uses t.f, while the outer node and the button node use
                    // t.h.
                    val modifier2: Modifier =
                        androidx
                            .compose
                            .foundation
                            .layout
                            .t
                            .f(Modifier.e3, 0.0f, 1, null)
                    // Same measure-policy arguments as the score column (columnLayout.g() and
                    // Alignment.a_4.k()).
                    val measurePolicy4: MeasurePolicy =
                        e.a(columnLayout.g(), Alignment.a_4.k(), innerComposer, 0)
                    val compositeKeyHash4: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                    val currentCompositionLocalMap4: CompositionLocalMap =
                        innerComposer.q()
                    val materializedModifier4: Modifier =
                        androidx.compose.ui.a.f(
                            innerComposer,
                            modifier2,
                        )
                    val constructor4: Function0<c> = nodeCompanion.a()
                    if (innerComposer.k() !is Applier<*>) {
                        ComposerUtils.invalidApplier()
                    }
                    // Opens the details column holding the description, the weighted element and
                    // the button node; its v() is the second of the three at the end.
                    innerComposer.H()
                    if (innerComposer.g()) {
                        innerComposer.L(constructor4)
                    } else {
                        innerComposer.r()
                    }
                    val detailsColumnUpdater: a = ComposerHelper.updater(innerComposer)
                    ComposerHelper.set(
                        detailsColumnUpdater,
                        measurePolicy4,
                        nodeCompanion.e(),
                    )
                    ComposerHelper.set(
                        detailsColumnUpdater,
                        currentCompositionLocalMap4,
                        nodeCompanion.g(),
                    )
                    val setCompositeKeyHash4: Function2<*, *, *> = nodeCompanion.b()
                    if (detailsColumnUpdater.g() || detailsColumnUpdater.C() != compositeKeyHash4) {
                        detailsColumnUpdater.s(compositeKeyHash4)
                        detailsColumnUpdater.o(
                            compositeKeyHash4,
                            setCompositeKeyHash4,
                        )
                    }
                    ComposerHelper.set(
                        detailsColumnUpdater,
                        materializedModifier4,
                        nodeCompanion.f(),
                    )
                    // Description from rd.description with padding values 16, 8, 16 and 8 dp and
                    // TextStyles.captionStyle.
                    TextBasic.show(
                        rd.description,
                        androidx
                            .compose
                            .foundation
                            .layout
                            .q
                            .l(
                                Modifier.e3,
                                Dp.f(16f),
                                Dp.f(8f),
                                Dp.f(16f),
                                Dp.f(8f),
                            ),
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
                        TextStyles
                            .captionStyle(
                                Color
                                    .a
                                    .i(),
                                0,
                                0L,
                                innerComposer,
                                6,
                                6,
                            ),
                        innerComposer,
                        48,
                        0,
                        65532,
                    )
                    // An element given weight 1.0f through CardLayoutScope.weight on the shared
                    // CardLayoutScopeInstance.instance. It sits between the description and the
                    // button node in the details column.
                    androidx.compose.foundation.layout.u.a(
                        CardLayoutScope.weight(
                            CardLayoutScopeInstance.instance,
                            Modifier.e3,
                            1.0f,
                            false,
                            2,
                            null,
                        ),
                        innerComposer,
                        0,
                    )
                    // The button node uses the t.h modifier with no padding and a measure policy
                    // from columnLayout.c(), as in UbiCard.
                    val modifier3: Modifier =
                        androidx
                            .compose
                            .foundation
                            .layout
                            .t
                            .h(Modifier.e3, 0.0f, 1, null)
                    val measurePolicy5: MeasurePolicy =
                        androidx
                            .compose
                            .foundation
                            .layout
                            .r
                            .b(
                                columnLayout.c(),
                                Alignment.a_4.l(),
                                innerComposer,
                                6,
                            )
                    val compositeKeyHash5: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                    val currentCompositionLocalMap5: CompositionLocalMap =
                        innerComposer.q()
                    val materializedModifier5: Modifier =
                        androidx.compose.ui.a.f(
                            innerComposer,
                            modifier3,
                        )
                    val constructor5: Function0<c> = nodeCompanion.a()
                    if (innerComposer.k() !is Applier<*>) {
                        ComposerUtils.invalidApplier()
                    }
                    // Opens the button node, the innermost of the three still open; the first of
                    // the three closing v() calls ends it.
                    innerComposer.H()
                    if (innerComposer.g()) {
                        innerComposer.L(constructor5)
                    } else {
                        innerComposer.r()
                    }
                    val buttonRowUpdater: a = ComposerHelper.updater(innerComposer)
                    ComposerHelper.set(
                        buttonRowUpdater,
                        measurePolicy5,
                        nodeCompanion.e(),
                    )
                    ComposerHelper.set(
                        buttonRowUpdater,
                        currentCompositionLocalMap5,
                        nodeCompanion.g(),
                    )
                    val setCompositeKeyHash5: Function2<*, *, *> = nodeCompanion.b()
                    if (buttonRowUpdater.g() || buttonRowUpdater.C() != compositeKeyHash5) {
                        buttonRowUpdater.s(compositeKeyHash5)
                        buttonRowUpdater.o(
                            compositeKeyHash5,
                            setCompositeKeyHash5,
                        )
                    }
                    ComposerHelper.set(
                        buttonRowUpdater,
                        materializedModifier5,
                        nodeCompanion.f(),
                    )
                    // The click lambda builds HomeEvent.UbiCompleteEvent from rd and opt2 on each
                    // press. The event holds the same HostActivity that was looked up during the
                    // composition pass in which this content was built.
                    Button.show(
                        {
                            opt0.invoke(
                                HomeEvent.UbiCompleteEvent(
                                    rd,
                                    opt2,
                                ),
                            )
                        },
                        k.a(Modifier.e3, "complete_cta"),
                        false,
                        null,
                        ButtonDefaults.a.b(
                            Color.a.g(),
                            0L,
                            0L,
                            0L,
                            innerComposer,
                            ButtonDefaults.o shl 12 or 6,
                            14,
                        ),
                        null,
                        null,
                        androidx
                            .compose
                            .foundation
                            .layout
                            .q
                            .a(Dp.f(20f)),
                        null,
                        TextButtonLambdas.instance.completeLabel(),
                        innerComposer,
                        817889328,
                        364,
                    )
                    // These three closes run innermost first: the button node, then the details
                    // column, then the outer node. That balances the five H() calls against the
                    // two earlier v() calls.
                    innerComposer.v()
                    innerComposer.v()
                    innerComposer.v()
                } else {
                    // Taken when changed and 81 equals 16 and innerComposer.j() is true; the whole
                    // body, including the resource lookups, is then skipped.
                    innerComposer.M()
                }
            }),
            composer,
            54,
        )
        // Receives the frame values and the content lambda built above, with the same trailing
        // ints as UbiCard and PhoneCard.
        Card.show(
            modifier,
            shape,
            colors,
            null,
            border,
            content,
            composer,
            196614,
            8,
        )
    } else {
        // Reached only when changed1 and 91 equals 18 and composer.j() is true.
        composer.M()
    }
    // Registers a lambda that re-enters through ScoreCardUpdate with the caller's original changed
    // value, as UbiCard does.
    val scope: ScopeUpdateScope? = composer.l()
    scope?.a { composer: a, changed1: Int ->
        ScoreCardUpdate(
            card,
            onEvent,
            changed,
            composer,
            changed1,
        )
    }
}

/**
 * Re-enters ScoreCard with bit 0 of changed set before ChangedFlags.update. With bit 0 set the
 * masked value cannot equal 18, so the card is always drawn; changed1 is ignored.
 */
fun ScoreCardUpdate(
    card: OnboardCompleteEvent,
    onEvent: (HomeEvent) -> Unit,
    changed: Int,
    composer: a,
    changed1: Int,
) {
    ScoreCard(
        card,
        onEvent,
        composer,
        ChangedFlags.update(changed or 1),
    )
    return Unit
}

/**
 * Shows a support card with an image, a description and a button raising HomeEvent.PhoneCardEvent.
 * That event carries the card and onPhoneNumber; PhoneCard never calls onPhoneNumber itself.
 */
fun PhoneCard(
    card: PhoneCardModel,
    onPhoneNumber: (String) -> Unit,
    onEvent: (HomeEvent) -> Unit,
    composer: a,
    changed: Int,
) {
    // composer is rebound to the result of composer.i(-1689783690) for the rest of the function.
    val composer: a = composer.i(-1689783690)
    // Mark each argument as changed or unchanged unless the caller already knows
    val changed0: Int =
        changed and 14 or if (changed and 14 == 0) {
            (if (composer.U(card)) 4 else 2) or changed
        } else {
            changed
        }
    // onPhoneNumber is the second argument and takes mask 112, with 32 when composer.E returns
    // true and 16 when it returns false.
    val changed1: Int =
        changed0 and 112 or if (changed0 and 112 == 0) {
            changed0 or if (composer.E(onPhoneNumber)) 32 else 16
        } else {
            changed0
        }
    // onEvent is the third argument and takes mask 896 with 256 or 128.
    val changed2: Int =
        changed1 and 896 or if (changed1 and 896 == 0) {
            changed1 or if (composer.E(onEvent)) 256 else 128
        } else {
            changed1
        }
    // Same three-argument test as UbiCard: drawing is skipped only when changed2 and 731 equals
    // 146 and composer.j() is true. For example, 2|16|256 = 274, and 274 and 731 = 18, so the card
    // is drawn.
    if (
        changed2 and 731 != 146 || !composer.j()
    ) {
        // The frame values are identical to UbiCard and ScoreCard.
        Card.show(
            androidx
                .compose
                .foundation
                .layout
                .q
                .j(
                    androidx
                        .compose
                        .foundation
                        .layout
                        .t
                        .h(Modifier.e3, 0.0f, 1, null),
                    Dp.f(16f),
                    Dp.f(4f),
                ),
            RoundedCornerShapeKt.c(Dp.f(6f)),
            CardDefaults.a.b(
                ThemeColors.color(R.color.shell_light_blue, composer, 0),
                0L,
                0L,
                0L,
                composer,
                CardDefaults.b_3 shl 12,
                14,
            ),
            null,
            BorderStrokeKt.a(
                Dp.f(1f),
                ThemeColors.color(R.color.SHLColorNeutralLightest, composer, 0),
            ),
            ComposableLambdas.rememberLambda(
                1813948228,
                true,
                ({
                     _: CardLayoutScope,
                     innerComposer: a, changed: Int,
                     ->
                    if (changed and 81 != 16 || !innerComposer.j()) {
                        // The title gets 16 dp padding, the same as the other two cards.
                        val modifier: Modifier =
                            androidx.compose.foundation.layout.q
                                .i(Modifier.e3, Dp.f(16f))
                        TextBasic.show(
                            card.title,
                            modifier,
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
                                Color.a.i(),
                                0L,
                                innerComposer,
                                6,
                                2,
                            ),
                            innerComposer,
                            48,
                            0,
                            65532,
                        )
                        Divider.show(
                            ThemeColors.color(
                                R.color.my_membership_renewal_reminder_card_divider,
                                innerComposer,
                                0,
                            ),
                            null,
                            innerComposer,
                            0,
                            2,
                        )
                        // Modifier for the outer layout node; unlike the outer nodes in the other
                        // two cards it has no padding.
                        val rowModifier = androidx.compose.foundation.layout.t.h(Modifier.e3, 0.0f, 1, null)
                        // opt, opt0 and opt1 are what the contact button lambda captures; opt is
                        // the same object as card.
                        val sd = card
                        val opt: PhoneCardModel = sd
                        val opt0 = onEvent
                        val opt1 = onPhoneNumber
                        val columnLayout = androidx.compose.foundation.layout.c.a
                        // The outer node's measure policy uses columnLayout.f() and
                        // Alignment.a_4.l(), matching UbiCard's image node.
                        val columnMeasurePolicy =
                            androidx.compose.foundation.layout.r.b(
                                columnLayout.f(),
                                Alignment.a_4.l(),
                                innerComposer,
                                0,
                            )
                        val compositeKeyHash: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                        val compositionLocalMap: CompositionLocalMap = innerComposer.q()
                        val composedModifier: Modifier = androidx.compose.ui.a.f(innerComposer, rowModifier)
                        val nodeCompanion = c.f3
                        val constructor: Function0<c> = nodeCompanion.a()
                        if (innerComposer.k() !is Applier<*>) {
                            ComposerUtils.invalidApplier()
                        }
                        // Opens the outer node. It holds the image and the details column and is
                        // closed by the last of the three v() calls at the end.
                        innerComposer.H()
                        if (innerComposer.g()) {
                            innerComposer.L(constructor)
                        } else {
                            innerComposer.r()
                        }
                        val currentComposer: a = ComposerHelper.updater(innerComposer)
                        ComposerHelper.set(currentComposer, columnMeasurePolicy, nodeCompanion.e())
                        ComposerHelper.set(currentComposer, compositionLocalMap, nodeCompanion.g())
                        val setHash: Function2<*, *, *> = nodeCompanion.b()
                        if (currentComposer.g() || currentComposer.C() != compositeKeyHash) {
                            currentComposer.s(compositeKeyHash)
                            currentComposer.o(compositeKeyHash, setHash)
                        }
                        ComposerHelper.set(currentComposer, composedModifier, nodeCompanion.f())
                        // The image modifier applies padding values 12 dp and 8 dp, then size
                        // values 97 dp and 104 dp.
                        val imageModifier =
                            androidx.compose.foundation.layout.t.v(
                                androidx.compose.foundation.layout.q.m(
                                    Modifier.e3,
                                    Dp.f(12f),
                                    Dp.f(8f),
                                    0.0f,
                                    0.0f,
                                    12,
                                    null,
                                ),
                                Dp.f(97f),
                                Dp.f(104f),
                            )
                        // The image comes from the contact_support drawable, with null in the
                        // second slot.
                        ImageKt.a(
                            ImageResources.painter(R.drawable.contact_support, innerComposer, 0),
                            null,
                            imageModifier,
                            null,
                            null,
                            0.0f,
                            null,
                            innerComposer,
                            440,
                            120,
                        )
                        // The details column sits beside the image. It uses t.f with a 16 dp value
                        // in the second padding slot.
                        val detailsModifier =
                            androidx.compose.foundation.layout.q.m(
                                androidx.compose.foundation.layout.t.f(Modifier.e3, 0.0f, 1, null),
                                0.0f,
                                Dp.f(16f),
                                0.0f,
                                0.0f,
                                13,
                                null,
                            )
                        val detailsMeasurePolicy: MeasurePolicy =
                            e.a(columnLayout.g(), Alignment.a_4.k(), innerComposer, 0)
                        val detailsCompositeKeyHash: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                        val detailsCompositionLocalMap: CompositionLocalMap = innerComposer.q()
                        val detailsComposedModifier =
                            androidx.compose.ui.a.f(
                                innerComposer,
                                detailsModifier,
                            )
                        val detailsConstructor: Function0<c> = nodeCompanion.a()
                        if (innerComposer.k() !is Applier<*>) {
                            ComposerUtils.invalidApplier()
                        }
                        // Opens the details column holding the description, the weighted element
                        // and the contact node; the second of the three closing v() calls ends it.
                        innerComposer.H()
                        if (innerComposer.g()) {
                            innerComposer.L(detailsConstructor)
                        } else {
                            innerComposer.r()
                        }
                        val detailsComposer: a = ComposerHelper.updater(innerComposer)
                        ComposerHelper.set(detailsComposer, detailsMeasurePolicy, nodeCompanion.e())
                        ComposerHelper.set(detailsComposer, detailsCompositionLocalMap, nodeCompanion.g())
                        val detailsSetHash: Function2<*, *, *> = nodeCompanion.b()
                        if (detailsComposer.g() || detailsComposer.C() != detailsCompositeKeyHash) {
                            detailsComposer.s(detailsCompositeKeyHash)
                            detailsComposer.o(detailsCompositeKeyHash, detailsSetHash)
                        }
                        ComposerHelper.set(detailsComposer, detailsComposedModifier, nodeCompanion.f())
                        // The description comes from opt.description with a 44 dp value in the
                        // third padding slot and TextStyles.captionStyle.
                        TextBasic.show(
                            opt.description,
                            androidx.compose.foundation.layout.q.m(
                                Modifier.e3,
                                0.0f,
                                0.0f,
                                Dp.f(44f),
                                0.0f,
                                11,
                                null,
                            ),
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
                            TextStyles
                                .captionStyle(
                                    Color.a.i(),
                                    0,
                                    0L,
                                    innerComposer,
                                    6,
                                    6,
                                ),
                            innerComposer,
                            48,
                            0,
                            65532,
                        )
                        // An element given weight 1.0f, placed between the description and the
                        // contact node.
                        androidx.compose.foundation.layout.u.a(
                            CardLayoutScope.weight(
                                CardLayoutScopeInstance.instance,
                                Modifier.e3,
                                1.0f,
                                false,
                                2,
                                null,
                            ),
                            innerComposer,
                            0,
                        )
                        // The contact node uses the t.h modifier and a measure policy from
                        // columnLayout.c() with last argument 6, as in the other cards' button
                        // nodes.
                        val contactModifier =
                            androidx.compose.foundation.layout.t.h(Modifier.e3, 0.0f, 1, null)
                        val contactMeasurePolicy =
                            androidx.compose.foundation.layout.r.b(
                                columnLayout.c(),
                                Alignment.a_4.l(),
                                innerComposer,
                                6,
                            )
                        val contactCompositeKeyHash: Int = ComposerUtils.compositeKeyHash(innerComposer, 0)
                        val contactCompositionLocalMap: CompositionLocalMap = innerComposer.q()
                        val contactComposedModifier =
                            androidx.compose.ui.a.f(
                                innerComposer,
                                contactModifier,
                            )
                        val contactConstructor: Function0<c> = nodeCompanion.a()
                        if (innerComposer.k() !is Applier<*>) {
                            ComposerUtils.invalidApplier()
                        }
                        // Opens the contact node, the innermost open node; the first of the three
                        // closing v() calls ends it.
                        innerComposer.H()
                        if (innerComposer.g()) {
                            innerComposer.L(contactConstructor)
                        } else {
                            innerComposer.r()
                        }
                        val contactComposer: a = ComposerHelper.updater(innerComposer)
                        ComposerHelper.set(contactComposer, contactMeasurePolicy, nodeCompanion.e())
                        ComposerHelper.set(contactComposer, contactCompositionLocalMap, nodeCompanion.g())
                        val contactSetHash: Function2<*, *, *> = nodeCompanion.b()
                        if (contactComposer.g() || contactComposer.C() != contactCompositeKeyHash) {
                            contactComposer.s(contactCompositeKeyHash)
                            contactComposer.o(contactCompositeKeyHash, contactSetHash)
                        }
                        ComposerHelper.set(
                            contactComposer,
                            contactComposedModifier,
                            nodeCompanion.f(),
                        )
                        val contactButtonModifier = k.a(Modifier.e3, "contact_support_cta")
                        // The colour arguments match the other buttons, except that the three
                        // middle values are passed as Int 0 rather than 0L.
                        val contactButtonColors =
                            ButtonDefaults.a.b(
                                Color.a.g(),
                                0,
                                0,
                                0,
                                innerComposer,
                                (ButtonDefaults.o shl 12) or 6,
                                14,
                            )
                        val contactPadding = androidx.compose.foundation.layout.q.a(Dp.f(20f))
                        // Each press sends a new HomeEvent.PhoneCardEvent holding the card model
                        // and onPhoneNumber. The onEvent handler decides whether and with which
                        // string onPhoneNumber is invoked.
                        val contactOnClick: () -> Unit = { opt0.invoke(HomeEvent.PhoneCardEvent(opt, opt1)) }
                        // The label comes from TextButtonLambdas.instance.contactSupportLabel(),
                        // and the button uses 20 dp padding like the other two cards.
                        Button.show(
                            contactOnClick,
                            contactButtonModifier,
                            false,
                            null,
                            contactButtonColors,
                            null,
                            null,
                            contactPadding,
                            null,
                            TextButtonLambdas.instance.contactSupportLabel(),
                            innerComposer,
                            817889328,
                            364,
                        )
                        // Closes the contact node, then the details column, then the outer node,
                        // matching the three H() calls in reverse order.
                        innerComposer.v()
                        innerComposer.v()
                        innerComposer.v()
                    } else {
                        // Taken when changed and 81 equals 16 and innerComposer.j() is true;
                        // nothing inside the card is drawn on that pass.
                        innerComposer.M()
                    }
                }),
                composer,
                54,
            ),
            composer,
            196614,
            8,
        )
    } else {
        // Reached only when changed2 and 731 equals 146 and composer.j() is true.
        composer.M()
    }
    // Registers a lambda that re-enters through PhoneCardUpdate with the same card, both callbacks
    // and the caller's original changed value.
    val scope: ScopeUpdateScope? = composer.l()
    scope?.a { composer: a, changed1: Int ->
        PhoneCardUpdate(
            card,
            onPhoneNumber,
            onEvent,
            changed,
            composer,
            changed1,
        )
    }
}

/**
 * Bridges back into PhoneCard; changed1 is not used, and only changed with bit 0 set reaches
 * PhoneCard.
 */
fun PhoneCardUpdate(
    card: PhoneCardModel,
    onPhoneNumber: (String) -> Unit,
    onEvent: (HomeEvent) -> Unit,
    changed: Int,
    composer: a,
    changed1: Int,
) {
    // Setting bit 0 (for example, 146 becomes 147) means the masked test in PhoneCard cannot equal
    // 146, so the re-entered call always draws.
    PhoneCard(
        card,
        onPhoneNumber,
        onEvent,
        composer,
        ChangedFlags.update(changed or 1),
    )
    return Unit
}
