/*
 * Rejects any size with a fixed width or height of 100 or less. For example, 100x400 fails while
 * 101x400 passes, and other dimension kinds pass.
 */
package unnamed

class RequestFilter(options: FilterOptions?) : FilterBase() {
    override val isEnabled: Boolean
        get() = FilterAvailability.isAvailable(null)
    override fun accept(size: Size): Boolean {
        val w = size.width
        if (w is Dimension.Fixed && w.value <= 100) {
            return false
        }

        val h = size.height
        if (h is Dimension.Fixed && h.value <= 100) {
            return false
        }
        return true
    }

    companion object
}
