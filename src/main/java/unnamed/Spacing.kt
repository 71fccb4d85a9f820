/*
 * Spacing amounts in dp, with shared presets 0, 4 and 8.
 */
package unnamed

class Spacing(val dp: Int) {
    companion object {
        val Zero = Spacing(0)
        val Small = Spacing(4)
        val Medium = Spacing(8)
    }
}
