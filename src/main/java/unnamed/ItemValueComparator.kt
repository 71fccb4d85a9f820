/*
 * Orders CategoryInfo values by getSortKey; compareValues puts null keys first.
 */
package unnamed

class ItemValueComparator : Comparator<CategoryInfo> {
    override fun compare(o1: CategoryInfo, o2: CategoryInfo): Int {
        return compareValues(o1.getSortKey(), o2.getSortKey())
    }
}
