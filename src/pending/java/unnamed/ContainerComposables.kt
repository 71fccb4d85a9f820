/*
 * Lays out an outer box with two children: a plain box painted with AppColors.backdrop, and a
 * column that takes the shape and padding and hosts the caller's content. Container records each
 * argument's change state in a bit field and fills in defaults for the arguments flagged in
 * defaults. It then emits the two nodes in a fixed order and finally registers a lambda that calls
 * Container again with the resolved values.
 */
package unnamed

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Full-width box with a colored backdrop behind a clipped, padded column that hosts [content].
 */
fun Container(
    contentPadding: p46?,
    compactBackdrop: Boolean,
    shape: f78?,
    modifier: Modifier?,
    contentModifier: Modifier?,
    content: Function3<Any?, androidx.compose.runtime.a, Int, Unit>,
    composer: androidx.compose.runtime.a,
    changed: Int,
    defaults: Int
) {
    // dirty gains three bits per parameter: padding 0xe, backdrop 0x70, shape 0x380, modifier
    // 0x1c00, contentModifier 0xe000 and content 0x70000. Within a slot, 2 (shifted) means
    // unchanged, 4 means changed and 6 marks a defaulted argument.
    var dirty = changed
    val restartComposer = composer.i(-1996627571)
    // Each bit of defaults marks one parameter left to its default: 1 padding, 2 backdrop, 4
    // shape, 8 modifier, 0x10 contentModifier, 0x20 content.
    val paddingDefault = defaults and 1
    var padding: p46?
    if (paddingDefault != 0) {
        dirty = changed or 6
        padding = contentPadding
    } else if ((changed and 0xe) == 0) {
        padding = contentPadding
        dirty = (if (restartComposer.U(contentPadding)) 4 else 2) or changed
    } else {
        padding = contentPadding
    }
    var backdrop = compactBackdrop
    val backdropDefault = defaults and 2
    if (backdropDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.a(backdrop)) 32 else 16)
    }
    var currentShape: f78?
    if ((changed and 0x380) == 0) {
        val shapeState: Int
        if ((defaults and 4) == 0) {
            currentShape = shape
            shapeState = if (restartComposer.U(shape)) 256 else 128
        } else {
            currentShape = shape
            shapeState = 128
        }
        dirty = dirty or shapeState
    } else {
        currentShape = shape
    }
    val modifierDefault = defaults and 8
    var outerModifier: Modifier?
    if (modifierDefault != 0) {
        dirty = dirty or 0xc00
        outerModifier = modifier
    } else if ((changed and 0x1c00) == 0) {
        outerModifier = modifier
        dirty = dirty or (if (restartComposer.U(modifier)) 2048 else 1024)
    } else {
        outerModifier = modifier
    }
    val contentModifierDefault = defaults and 0x10
    var innerModifier: Modifier?
    if (contentModifierDefault != 0) {
        dirty = dirty or 0x6000
        innerModifier = contentModifier
    } else if ((0xe000 and changed) == 0) {
        innerModifier = contentModifier
        dirty = dirty or (if (restartComposer.U(contentModifier)) 16384 else 8192)
    } else {
        innerModifier = contentModifier
    }
    if ((defaults and 0x20) != 0) {
        dirty = dirty or 196608
    } else if ((0x70000 and changed) == 0) {
        dirty = dirty or (if (restartComposer.E(content)) 131072 else 65536)
    }
    // 74898 is 2+16+128+1024+8192+65536, the unchanged code in all six slots; when every masked
    // slot matches and restartComposer.j() returns true, only M() runs and no layout is emitted.
    if ((0x5b6db and dirty) == 74898 && restartComposer.j()) {
        restartComposer.M()
    } else {
        restartComposer.F()
        // With bit 0 of changed set and O() false, defaults are not recomputed and the parameters
        // keep the values passed in.
        if ((changed and 1) != 0 && !restartComposer.O()) {
            restartComposer.M()
            if ((defaults and 4) != 0) {
                dirty = dirty and 0x380.inv()
            }
        } else {
            // Defaults are padding from q.c, backdrop true, shape vp7.c of md2.f(12) and
            // Modifier.e3 for both modifiers.
            if (paddingDefault != 0) {
                padding = androidx.compose.foundation.layout.q.c(0.0f, 0.0f, 3, null)
            }
            if (backdropDefault != 0) {
                backdrop = true
            }
            if ((defaults and 4) != 0) {
                currentShape = vp7.c(md2.f(12))
                dirty = dirty and 0x380.inv()
            }
            if (modifierDefault != 0) {
                outerModifier = Modifier.e3
            }
            if (contentModifierDefault != 0) {
                innerModifier = Modifier.e3
            }
        }
        restartComposer.w()
        val boxModifier = androidx.compose.foundation.layout.t.h(outerModifier, 0.0f, 1, null)
        val alignment = tc.a_4
        val boxMeasurePolicy = BoxKt.h(alignment.o(), false)
        // Emission order: the hash, locals and materialized modifier are read first; then L runs
        // with the factory when g() is true, or r() otherwise; then measure policy, locals, hash
        // and modifier are set, with the hash written only when g() is true or the stored one
        // differs; the column repeats this.
        val boxHash = u71.a(restartComposer, 0)
        val boxLocals = restartComposer.q()
        val boxMaterialized = androidx.compose.ui.a.f(restartComposer, boxModifier)
        val uiNode = androidx.compose.ui.node.c.f3
        val boxFactory = uiNode.a()
        if (restartComposer.k() !is es) {
            u71.c()
        }
        restartComposer.H()
        if (restartComposer.g()) {
            restartComposer.L(boxFactory)
        } else {
            restartComposer.r()
        }
        val boxUpdater = si9.a(restartComposer)
        si9.c(boxUpdater, boxMeasurePolicy, uiNode.e())
        si9.c(boxUpdater, boxLocals, uiNode.g())
        val setBoxHash = uiNode.b()
        if (boxUpdater.g() || boxUpdater.C() != boxHash) {
            boxUpdater.s(boxHash)
            boxUpdater.o(boxHash, setBoxHash)
        }
        si9.c(boxUpdater, boxMaterialized, uiNode.f())
        val boxScope = androidx.compose.foundation.layout.d.a
        // Each branch is bracketed by V with its own key and by P; a true backdrop sizes the
        // backdrop box through t.i with md2.f(12), a false one through t.f.
        if (backdrop) {
            restartComposer.V(751622080)
            BoxKt.a(
                androidx.compose.foundation.b.d(
                    androidx.compose.foundation.layout.t.i(
                        androidx.compose.foundation.layout.t.h(boxScope.b(Modifier.e3, alignment.b()), 0.0f, 1, null),
                        md2.f(12)
                    ),
                    g01.a(AppColors.backdrop, restartComposer, 0), null, 2, null
                ),
                restartComposer, 0
            )
            restartComposer.P()
        } else {
            restartComposer.V(751925508)
            BoxKt.a(
                androidx.compose.foundation.b.d(
                    androidx.compose.foundation.layout.t.f(boxScope.b(Modifier.e3, alignment.b()), 0.0f, 1, null),
                    g01.a(AppColors.backdrop, restartComposer, 0), null, 2, null
                ),
                restartComposer, 0
            )
            restartComposer.P()
        }
        // Modifiers apply in this order: innerModifier, then t.h, then zt0.a with currentShape,
        // then a Color.a.i() background, then q.h with padding.
        val columnModifier = androidx.compose.foundation.layout.q.h(
            androidx.compose.foundation.b.d(
                zt0.a(androidx.compose.foundation.layout.t.h(innerModifier, 0.0f, 1, null), currentShape),
                Color.a.i(), null, 2, null
            ),
            padding
        )
        val columnMeasurePolicy = androidx.compose.foundation.layout.e.a(
            androidx.compose.foundation.layout.c.a.g(), alignment.k(), restartComposer, 0
        )
        val columnHash = u71.a(restartComposer, 0)
        val columnLocals = restartComposer.q()
        val columnMaterialized = androidx.compose.ui.a.f(restartComposer, columnModifier)
        val columnFactory = uiNode.a()
        if (restartComposer.k() !is es) {
            u71.c()
        }
        restartComposer.H()
        if (restartComposer.g()) {
            restartComposer.L(columnFactory)
        } else {
            restartComposer.r()
        }
        val columnUpdater = si9.a(restartComposer)
        si9.c(columnUpdater, columnMeasurePolicy, uiNode.e())
        si9.c(columnUpdater, columnLocals, uiNode.g())
        val setColumnHash = uiNode.b()
        if (columnUpdater.g() || columnUpdater.C() != columnHash) {
            columnUpdater.s(columnHash)
            columnUpdater.o(columnHash, setColumnHash)
        }
        si9.c(columnUpdater, columnMaterialized, uiNode.f())
        // The content slot, bits 16-18 of dirty, moves to bits 4-6 with shr 12; for example,
        // unchanged content gives 65536 shr 12 = 16, and 16 or 6 = 22.
        content.invoke(b11.a, restartComposer, ((dirty shr 12) and 0x70) or 6)
        // There is one v() for each H() above, the column's first.
        restartComposer.v()
        restartComposer.v()
    }
    val finalBackdrop = backdrop
    val finalShape = currentShape
    val finalModifier = outerModifier
    val finalContentModifier = innerModifier
    // When l() returns a scope, the lambda reruns Container with the resolved values, changed or 1
    // passed through kh7.a, and the same defaults.
    val scope = restartComposer.l()
    if (scope != null) {
        val finalPadding = padding
        scope.a { nextComposer: androidx.compose.runtime.a, _: Int ->
            Container(
                finalPadding, finalBackdrop, finalShape, finalModifier, finalContentModifier,
                content, nextComposer, kh7.a(changed or 1), defaults
            )
        }
    }
}
