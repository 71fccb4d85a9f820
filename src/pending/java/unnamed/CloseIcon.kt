/*
 * Builds a 24 by 24 filled vector image named "Filled.Close" on first request and stores it in a
 * static field, so later calls return that same instance. Its shape is a single closed path of
 * twelve straight segments tracing an X, filled with a solid color.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

object CloseIcon {
    @JvmField
    var cachedIcon: bu3? = null

    @JvmStatic
    fun getCloseIcon(icons: yq3): bu3 {
        if (cachedIcon != null) {
            return cachedIcon!!
        }
        val builder = bu3.a("Filled.Close", md2.f(24.0f), md2.f(24.0f), 24.0f, 24.0f, 0L, 0, false, 96, null)
        val fillType = il9.a()
        val fill = SolidColor(Color.a.a(), null)
        val strokeCap = ml8.a.a()
        val strokeJoin = nl8.a.a()
        val pathBuilder = a86()
        // The path starts at (19, 6.41), and each step moves 1.41 units along one axis from a
        // corner of the X.
        pathBuilder.g(19.0f, 6.41f)
        pathBuilder.e(17.59f, 5.0f)
        pathBuilder.e(12.0f, 10.59f)
        pathBuilder.e(6.41f, 5.0f)
        pathBuilder.e(5.0f, 6.41f)
        pathBuilder.e(10.59f, 12.0f)
        pathBuilder.e(5.0f, 17.59f)
        pathBuilder.e(6.41f, 19.0f)
        pathBuilder.e(12.0f, 13.41f)
        pathBuilder.e(17.59f, 19.0f)
        pathBuilder.e(19.0f, 17.59f)
        pathBuilder.e(13.41f, 12.0f)
        // Closes the path back to its start at (19, 6.41).
        pathBuilder.a()
        cachedIcon = bu3.a.d(
            builder, pathBuilder.c(), fillType, "", fill, 1.0f, null, 1.0f, 1.0f,
            strokeCap, strokeJoin, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null
        ).f()
        return cachedIcon!!
    }
}
