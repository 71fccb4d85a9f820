/*
 * Selection layout that holds exactly one entry. Size is fixed at 1, and b, c, h and i all return
 * the same info.
 */
package unnamed

class SingleSelectionLayout(
    private val isStartHandle: Boolean,
    private val b: Int,
    private val c: Int,
    private val d: o18?,
    private val info: l18
) : b28 {

    override fun a(): Boolean = isStartHandle

    override fun b(): l18 = info

    override fun c(): l18 = info

    override fun d(): Int = c

    /**
     * Compares j() with d(): 2 vs 5 gives NOT_CROSSED, 5 vs 2 gives CROSSED, and equal values
     * defer to info.d().
     */
    override fun e(): hn1 = when {
        j() < d() -> hn1.NOT_CROSSED
        j() > d() -> hn1.CROSSED
        else -> info.d()
    }

    override fun f(function: (l18) -> Unit) {
        // A single entry has nothing in between to visit
    }

    override fun g(): o18? = d

    override val size: Int
        get() = 1

    override fun h(): l18 = info

    override fun i(): l18 = info

    override fun j(): Int = b

    /**
     * Returns false only when g() is set and the other single layout has equal j, d and a, and
     * info.m(other.info) is false.
     */
    override fun k(other: b28?): Boolean {
        if (g() != null && other is SingleSelectionLayout) {
            if (j() == other.j() && d() == other.d() && a() == other.a() && !info.m(other.info)) {
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        return "SingleSelectionLayout(isStartHandle=${a()}, crossed=${e()}, info=\n\t$info)"
    }

    companion object
}
