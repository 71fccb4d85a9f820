package com.jalrazo.calif.account.ui.login

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.e
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.t
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.c
import unnamed.TextStyles
import unnamed.Tile
import unnamed.a11
import unnamed.a66
import unnamed.b11
import unnamed.bx8
import unnamed.es
import unnamed.iy8
import unnamed.l28
import unnamed.md2
import unnamed.si9
import unnamed.tc
import unnamed.u71
import unnamed.w28
import unnamed.wt8
import unnamed.z28

class LoginCardContent(
    private val tile: Tile,
    private val contentDescription: String,
) : Function3<a11, Composer, Int, Unit> {
    private fun applyContentDescription(contentDescription: String, semantics: z28) {
        w28.Z(semantics, contentDescription)
    }

    override fun invoke(
        scope: a11,
        composer: Composer,
        changed: Int,
    ) {
        // The whole body is skipped only when the changed bits masked by 81 equal 16 and
        // composer.j() is true.
        if ((changed and 81) != 16 || !composer.j()) {
            val companion = Modifier.e3
            var modifier = t.f(companion, 0.0f, 1, null)
            // The same 8 padding goes around the column and above the label.
            val padding = 8.0f
            modifier = q.i(modifier, md2.f(padding))

            val alignment = tc.a

            // Column layout node: measure policy, composition locals and modifier
            val measurePolicy = e.a(androidx.compose.foundation.layout.c.a.b(), alignment.k(), composer, 6)
            val compositeKeyHash = u71.a(composer, 0)
            val localMap = composer.q()
            val materializedModifier = androidx.compose.ui.a.f(composer, modifier)
            val node = c.f3
            val constructor = node.a()
            if (composer.k() !is es) {
                u71.c()
            }
            composer.H()
            if (composer.g()) {
                composer.L(constructor)
            } else {
                composer.r()
            }
            val updater = si9.a(composer)
            si9.c(updater, measurePolicy, node.e())
            si9.c(updater, localMap, node.g())
            val setCompositeKeyHash = node.b()
            // The key hash is written only when the updater check is true or the stored hash
            // differs, avoiding redundant writes.
            if (updater.g() || updater.C() != compositeKeyHash) {
                updater.s(compositeKeyHash)
                updater.o(compositeKeyHash, setCompositeKeyHash)
            }
            si9.c(updater, materializedModifier, node.f())

            val columnScope = b11.a

            val iconModifier = columnScope.c(t.y(companion, md2.f(40.0f)), alignment.g())

            // The icon gets a null content description; the label's semantics carry the
            // description instead.
            ImageKt.a(
                a66.c(tile.iconResId(), composer, 0),
                null,
                iconModifier,
                null,
                null,
                0.0f,
                null,
                composer, 56, 120,
            )

            // Default mask 13 leaves start, end and bottom at their defaults, so only the top
            // padding is set.
            var textModifier =
                q.m(companion, 0.0f, md2.f(padding), 0.0f, 0.0f, 13, null)
            textModifier =
                columnScope.c(t.C(textModifier, alignment.i(), false, 2, null), alignment.g())

            // Remembered semantics block, recreated when the description changes
            composer.V(-1204049075)
            // The semantics lambda is cached in the composition and rebuilt only when
            // contentDescription changes or nothing is cached yet, so the modifier stays equal
            // across recompositions.
            val descriptionChanged = composer.U(contentDescription)
            var semanticsBlock: Any? = composer.C()
            if (descriptionChanged || semanticsBlock == Composer.a.a()) {
                semanticsBlock = { receiver: z28 -> applyContentDescription(contentDescription, receiver) }
                composer.s(semanticsBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val semantics = semanticsBlock as Function1<z28, Unit>
            composer.P()

            textModifier = l28.f(textModifier, false, semantics, 1, null)

            bx8.b(tile.label(), textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyles.textStyle(0L, 0, 0L, composer, 0, 7).P(iy8(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                    wt8.b.a(), 0, 0L, null, null, null, 0, 0, null, 16744447, null)),
                composer, 0, 0, 65532)

            composer.v()
        } else {
            composer.M()
        }
    }
}
