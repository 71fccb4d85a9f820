/*
 * Resolves a square size whose side is the display's longer pixel edge, so a 1080×2400 screen
 * gives 2400×2400.
 */
package unnamed

import android.content.Context
import kotlin.math.max

data class ContextSizeResolver(
    private val context: Context,
) : SizeResolver {
    override suspend fun size(): Size {
        val res = context.resources
        val metrics = res.displayMetrics
        val dim = max(metrics.widthPixels, metrics.heightPixels).toDimension()
        return Size(dim, dim)
    }
}
