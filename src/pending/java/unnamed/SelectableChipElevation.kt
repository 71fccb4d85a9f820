/*
 * Holds six elevation values for a selectable chip and picks one from the enabled flag and the
 * most recent interaction. animateElevation keeps an element list updated by a collector over the
 * interaction source, chooses the target from it, and hands ck2.g a block that drives an ll
 * animatable toward that target, returning its g() result. shadowElevation calls animateElevation
 * with a masked i, and g returns the plain enabled or disabled value.
 */
package unnamed

import androidx.compose.runtime.a
import androidx.compose.runtime.b

class SelectableChipElevation(
    val a_4: Float,
    val b_3: Float,
    val c: Float,
    val d: Float,
    val e: Float,
    val f: Float
) {

    fun animateElevation(
        enabled: Boolean,
        interactionSource: k04,
        composer: a,
        i: Int
    ): dh8<md2> {
        composer.B(664514136)

        if (b.H()) {
            b.Q(
                664514136,
                i,
                -1,
                "androidx.compose.material3.SelectableChipElevation.animateElevation (Chip.kt:2259)"
            )
        }

        // Interactions that have started and not yet ended
        composer.B(-699454716)
        // Each slot here follows one pattern: when composer.C returns the a.a_4.a() value, a new
        // object is built and passed to composer.s; otherwise the returned object is cast and
        // used.
        var remembered = composer.C()
        if (remembered === a.a_4.a()) {
            remembered = nd8.f()
            composer.s(remembered)
        }
        val element = remembered as td8<h04>
        composer.T()

        // Interaction the elevation was last animated for
        composer.B(-699454638)
        var rememberedState = composer.C()
        if (rememberedState === a.a_4.a()) {
            rememberedState = nd8.j(null, null, 2, null)
            composer.s(rememberedState)
        }
        val interaction = rememberedState as ye5<h04?>
        composer.T()

        composer.B(-699454548)
        // The collector is rebuilt when the interactionSource bits of i force it or composer.U
        // reports a change. Example: i = 0x20 makes (i and 0x30) == 32 true, while i = 0x30 makes
        // both tests false.
        val flag2 = ((i and 0x70) xor 0x30) > 32 && composer.U(interactionSource) || (i and 0x30) == 32
        var collectBlock = composer.C()
        if (flag2 || collectBlock === a.a_4.a()) {
            // Start types zo3, m13, c17 and ge2 are added. Each end type, including b17 and fe2,
            // removes the object its a() returns, so the list holds only starts that have not
            // ended.
            val block: suspend ki1.() -> Unit = {
                interactionSource.a().collect { interaction ->
                    when (interaction) {
                        is zo3 -> element.add(interaction)
                        is ap3 -> element.remove(interaction.a())
                        is m13 -> element.add(interaction)
                        is n13 -> element.remove(interaction.a())
                        is c17 -> element.add(interaction)
                        is d17 -> element.remove(interaction.a())
                        is b17 -> element.remove(interaction.a())
                        is ge2 -> element.add(interaction)
                        is he2 -> element.remove(interaction.a())
                        is fe2 -> element.remove(interaction.a())
                    }
                }
            }
            collectBlock = block
            composer.s(collectBlock)
        }
        composer.T()
        ck2.g(interactionSource, collectBlock as suspend ki1.() -> Unit, composer, i shr 3 and 14)

        // The newest entry decides; an empty list gives null, and an enabled chip then gets a_4.
        val latestInteraction: h04? = element.lastOrNull()

        // Example: an enabled chip whose list ends in zo3 targets d even if a c17 was added
        // earlier, since only the last entry counts; a disabled chip always targets f.
        val target: Float =
            if (!enabled) {
                this.f
            } else if (latestInteraction is c17) {
                this.b_3
            } else if (latestInteraction is zo3) {
                this.d
            } else if (latestInteraction is m13) {
                this.c
            } else if (latestInteraction is ge2) {
                this.e
            } else {
                this.a_4
            }

        composer.B(-699452563)
        var rememberedAnimatable = composer.C()
        if (rememberedAnimatable === a.a_4.a()) {
            rememberedAnimatable = ll(md2.c(target), dl9.b(md2.e), null, null, 12, null)
            composer.s(rememberedAnimatable)
        }
        val element1 = rememberedAnimatable as ll<md2, *>
        composer.T()

        val targetDp = md2.c(target)

        composer.B(-699452479)
        // The animate block is rebuilt when element1, target or latestInteraction change, or when
        // enabled changes; the enabled test reads bits 0xe of i, and i = 4 forces it through (i
        // and 6) == 4.
        val flag = composer.E(element1) or composer.b(target) or
            ((((i and 0xe) xor 6) > 4 && composer.a(enabled)) || (i and 6) == 4) or
            composer.E(latestInteraction)
        var animateBlock = composer.C()
        if (flag || animateBlock === a.a_4.a()) {
            val block: suspend ki1.() -> Unit = {
                if (!md2.j((element1.k() as md2).n(), target)) {
                    if (!enabled) {
                        element1.t(md2.c(target))
                    } else {
                        hk2.d(element1, target, interaction.value, latestInteraction)
                    }
                    interaction.value = latestInteraction
                }
            }
            animateBlock = block
            composer.s(animateBlock)
        }
        composer.T()
        ck2.g(targetDp, animateBlock as suspend ki1.() -> Unit, composer, 0)

        val result = element1.g()

        if (b.H()) {
            b.P()
        }

        composer.T()

        return result
    }

    /**
     * Uses the same six fields that equals compares, so equal instances always hash equally.
     */
    override fun hashCode(): Int {
        return ((((md2.l(this.a_4) * 31 + md2.l(this.b_3)) * 31 + md2.l(this.c)) * 31 +
            md2.l(this.d)) * 31 + md2.l(this.e)) * 31 + md2.l(this.f)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectableChipElevation) {
            return false
        }
        if (!md2.j(this.a_4, other.a_4)) {
            return false
        }
        if (!md2.j(this.b_3, other.b_3)) {
            return false
        }
        if (!md2.j(this.c, other.c)) {
            return false
        }
        if (!md2.j(this.d, other.d)) {
            return false
        }
        if (!md2.j(this.e, other.e)) {
            return false
        }
        if (!md2.j(this.f, other.f)) {
            return false
        }
        return true
    }

    fun shadowElevation(
        enabled: Boolean,
        interactionSource: k04,
        composer: a,
        i: Int
    ): dh8<md2> {
        composer.B(-1888175651)

        if (b.H()) {
            b.Q(
                -1888175651,
                i,
                -1,
                "androidx.compose.material3.SelectableChipElevation.shadowElevation (Chip.kt:2251)"
            )
        }

        // Only bits 0xe, 0x70 and 0x380 of i are passed on, a combined mask of 0x3fe; for example,
        // i = 0x401 becomes 0.
        var result = animateElevation(
            enabled,
            interactionSource,
            composer,
            0xe and i or (0x380 and i) or (i and 0x70)
        )

        if (b.H()) {
            b.P()
        }

        composer.T()

        return result
    }

    /**
     * Returns a_4 or f directly, without the composer, and ignores interactions.
     */
    fun g(enabled: Boolean): Float {
        var elevation: Float
        if (enabled) {
            elevation = this.a_4
        } else {
            elevation = this.f
        }
        return elevation
    }
}
