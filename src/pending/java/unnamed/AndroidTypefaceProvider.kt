/*
 * Builds Android Typeface objects from a family, weight and style, falling back to platform
 * defaults. resolveTypeface first tries the name that FontNameResolver gives. It keeps that
 * typeface only if it differs from what the default family gives for the same style. Otherwise it
 * builds one from the family's own name.
 */
package unnamed

import android.graphics.Typeface

internal class AndroidTypefaceProvider : TypefaceProvider {
    override fun createDefaultTypeface(weight: l33, style: Int): Typeface {
        return createTypeface(
            familyName = null,
            weight = weight,
            style = style,
        )
    }

    override fun resolveTypeface(fontFamily: g73, weight: l33, style: Int): Typeface {
        val resolvedFontName = FontNameResolver.resolveName(fontFamily.c(), weight)
        return createNamedTypefaceOrNull(resolvedFontName, weight, style)
            ?: createTypeface(fontFamily.c(), weight, style)
    }

    fun createTypeface(familyName: String?, weight: l33, style: Int): Typeface {
        // isNormal holds only when both the j33 style check and the l33 weight comparison pass.
        val isNormal =
            j33.f(
                style,
                j33.b.b(),
            ) &&
                weight == l33.e.e()
        val namedFamily = !familyName.isNullOrEmpty()
        if (isNormal && !namedFamily) {
            return Typeface.DEFAULT
        }

        val androidStyle = TypefaceStyles.androidStyle(weight, style)
        // A named family is created by name. Without one, the style is applied to the default
        // family.
        return if (namedFamily) {
            Typeface.create(familyName, androidStyle)
        } else {
            Typeface.defaultFromStyle(androidStyle)
        }
    }

    fun createNamedTypefaceOrNull(
        familyName: String,
        weight: l33,
        style: Int,
    ): Typeface? {
        // An empty resolved name gives null, so resolveTypeface falls back to fontFamily.c().
        if (familyName.isEmpty()) return null

        val typeface = createTypeface(familyName, weight, style)
        val platformStyle = Typeface.create(Typeface.DEFAULT, TypefaceStyles.androidStyle(weight, style))
        val defaultFallback = createTypeface(null, weight, style)

        // An unknown family name makes Typeface.create fall back to the default family. So a
        // result equal to either default-based typeface counts as not found and gives null.
        return typeface.takeUnless { it == platformStyle || it == defaultFallback }
    }
}
