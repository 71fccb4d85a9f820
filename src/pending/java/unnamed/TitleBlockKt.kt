/*
 * TitleBlock folds the change state of icon and title into dirty, then either takes the group.M()
 * branch or builds one layout node holding the icon image, a spacer and the title label, closed by
 * group.v(). When group.l() yields a scope, it registers titleBlockRestart so that a later pass
 * calls TitleBlock again with the same icon, title and changed.
 */
package unnamed

import androidx.compose.foundation.ImageKt
import androidx.compose.ui.Modifier

// Row with a tinted icon, a spacer and the title text.
public fun TitleBlock(icon: Int, title: String, composer: androidx.compose.runtime.a, changed: Int) {
    var dirty: Int = changed
    val group: androidx.compose.runtime.a = composer.i(1747533868)
    // Icon's bits sit under mask 14 and title's under mask 112, and each is worked out here only
    // when the caller left that slot at zero: 4 or 2 for icon, 32 or 16 for title.
    if (changed and 14 == 0) {
        dirty = (if (group.d(icon)) 4 else 2) or changed
    }
    if (changed and 112 == 0) {
        dirty = dirty or (if (group.U(title)) 32 else 16)
    }
    // Example: changed 0 with both checks false gives dirty 18, and 18 and 91 is 18, so the first
    // branch can run; icon checking true gives 20, which masks to 16 and forces the else branch.
    if (dirty and 91 == 18 && group.j()) {
        group.M()
    } else {
        val companion: Modifier.Companion = Modifier.e3
        val spacing = 16f
        val modifier: Modifier = androidx.compose.foundation.layout.q.m(
            androidx.compose.foundation.layout.q.k(companion, Dimensions.dp(spacing), 0.0f, 2, null),
            0.0f, Dimensions.dp(spacing), 0.0f, 0.0f, 13, null
        )
        val verticalAlignment: Alignments.Vertical = Alignments.defaults.centerVertically()
        val measurePolicy: LayoutMeasurePolicy = androidx.compose.foundation.layout.r.b(
            androidx.compose.foundation.layout.c.a.f(), verticalAlignment, group, 48
        )
        val keyHash: Int = CompositionSupport.currentKeyHash(group, 0)
        val localMap: LocalValueMap = group.q()
        val materialized: Modifier = androidx.compose.ui.a.f(group, modifier)
        val nodeCompanion: androidx.compose.ui.node.c.a = androidx.compose.ui.node.c.f3
        val nodeFactory = nodeCompanion.a()
        if (group.k() !is NodeApplier) {
            CompositionSupport.invalidApplier()
        }
        group.H()
        if (group.g()) {
            group.L(nodeFactory)
        } else {
            group.r()
        }
        val updater: androidx.compose.runtime.a = NodeUpdater.of(group)
        NodeUpdater.set(updater, measurePolicy, nodeCompanion.e())
        NodeUpdater.set(updater, localMap, nodeCompanion.g())
        val setKeyHash = nodeCompanion.b()
        // The key hash is written only on the updater.g() path or when the stored updater.C()
        // value differs, so an unchanged hash is left as it is.
        if (updater.g() || updater.C() != keyHash) {
            updater.s(keyHash)
            updater.o(keyHash, setKeyHash)
        }
        NodeUpdater.set(updater, materialized, nodeCompanion.f())
        val rowScope: DefaultRowScope = DefaultRowScope.INSTANCE
        val painter: ImagePainter = PainterResources.painterResource(icon, group, dirty and 14)
        val tint: TintFilter = TintFilter.Factory.tint(
            TintFilter.factory, ColorResources.colorResource(ColorIds.iconTint, group, 0), 0, 2, null
        )
        val iconSize = 24f
        ImageKt.a(painter, null, androidx.compose.foundation.layout.t.t(companion, Dimensions.dp(iconSize)), null, null, 0.0f, tint, group, 440, 56)
        androidx.compose.foundation.layout.u.a(androidx.compose.foundation.layout.t.y(companion, Dimensions.dp(iconSize)), group, 6)
        Labels.text(
            title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            TextStyles.withColor(ColorResources.colorResource(TextColorIds.title, group, 0), group, 0, 0),
            group, dirty shr 3 and 14, 0, 65534
        )
        group.v()
    }
    val scope: RestartScope? = group.l()
    if (scope != null) {
        // Recomposition restarts with the flags originally passed in.
        scope.updateScope { restartComposer, flags -> titleBlockRestart(icon, title, changed, restartComposer, flags) }
    }
}

public fun titleBlockRestart(icon: Int, title: String, changed: Int, composer: androidx.compose.runtime.a, flags: Int): Unit {
    // Setting bit 0 makes dirty fail the dirty and 91 == 18 test whenever that bit survives
    // ChangedFlags.update.
    TitleBlock(icon, title, composer, ChangedFlags.update(changed or 1))
    return Unit
}
