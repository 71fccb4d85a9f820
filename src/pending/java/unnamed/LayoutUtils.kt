package unnamed

import kotlin.math.ceil

/**
 * In ceilToInt, ceil followed by round gives the next integer up. For example, 2.1f becomes 3,
 * -2.1f becomes -2, 3.0f stays 3, and NaN becomes 0.
 */
public object LayoutUtils {
    /**
     * Returns [current] when it already matches all the given parameters,
     * otherwise a new [fu8] built from them.
     */
    @JvmStatic
    fun reuseOrCreateLayout(
        current: fu8,
        text: pm,
        style: iy8,
        density: iy1,
        fontFamilyResolver: t23.b,
        softWrap: Boolean = true,
        overflow: Int = tx8.a.a(),
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        placeholders: List<Any?>
    ): fu8 =
        if (current.k() == text &&
            current.j() == style &&
            current.i() == softWrap &&
            tx8.e(current.g(), overflow) &&
            current.d() == maxLines &&
            current.e() == minLines &&
            current.a() == density &&
            current.h() == placeholders &&
            current.b() === fontFamilyResolver
        ) {
            // This is reached only when every field matches. The resolver must be the same
            // instance, while the other fields only need to be equal.
            current
        } else {
            fu8(text, style, maxLines, minLines, softWrap, overflow, density, fontFamilyResolver, placeholders)
        }

    /**
     * Round up a Float to the closest Int.
     *
     * @param value float to be rounded up to Int.
     */
    @JvmStatic
    fun ceilToInt(value: Float): Int = Math.round(ceil(value))
}
