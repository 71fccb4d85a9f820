/*
 * Predicate over any list of sk1 that returns true for every input, empty lists included.
 */
package unnamed

internal object AlwaysTruePredicate : (List<sk1>) -> Boolean {
    override fun invoke(dataList: List<sk1>): Boolean = true
}
