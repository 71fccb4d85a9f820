/*
 * Orders FAQ items by ascending priority. compareValues puts any null priority first.
 */
package unnamed

class ItemRankComparator : Comparator<FaqItem> {
    override fun compare(o1: FaqItem, o2: FaqItem): Int {
        return compareValues(o1.priority, o2.priority)
    }
}
