/*
 * Reports a MeasureInfo as changed whenever the subclass's transformer returns an unequal value.
 */
package unnamed

abstract class ChangedValueFilter {
    abstract val transformer: Transformer

    fun MeasureInfo.isChanged(): Boolean {
        val transformed = transformer.transform(this)
        return transformed != this
    }

    companion object
}
