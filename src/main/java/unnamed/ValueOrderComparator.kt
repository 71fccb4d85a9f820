/*
 * Orders card models by their buttonIconRes value, ascending.
 */
package unnamed

class ValueOrderComparator : Comparator<CardModel> {
    override fun compare(o1: CardModel, o2: CardModel): Int {
        return compareValues(o1.buttonIconRes, o2.buttonIconRes)
    }
}
