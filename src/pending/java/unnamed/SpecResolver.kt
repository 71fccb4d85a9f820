/*
 * Turns LocalValue specs into TransitionState holders and reuses an existing holder when it still
 * fits the new spec.
 */
package unnamed

abstract class SpecResolver<T>(
    provider: () -> T?
) : LazyValueHolder<T>(provider) {

    fun createState(spec: LocalValue): TransitionState {
        // Checks run in order: a specified spec wins, then a function, then a focusNavigator
        // alone, and anything else falls back to an ObjectState over the raw value.
        return if (spec.isSpecified) {
            val state = spec.focusNavigator ?: StateFactory2.createStateWithSource(
                value = spec.value as T,
                source = spec.stateSource ?: StateFactory2.defaultSource(),
            )
            ValueState(state)
        } else if (spec.function != null) {
            FunctionState(spec.function!!)
        } else if (spec.focusNavigator != null) {
            ValueState(spec.focusNavigator!!)
        } else {
            ObjectState(value = spec.value)
        }
    }

    // Reuses the existing holder while it still matches the spec, otherwise creates a new one.
    override fun transform(
        value: LocalValue,
        existing: TransitionState?,
    ): TransitionState {
        var result: TransitionState? = null
        when (existing) {
            is ValueState -> {
                if (value.isSpecified) {
                    val valueState = existing as ValueState<T>
                    result = valueState
                    // A reused ValueState is updated in place, so its holder keeps identity while
                    // the value changes.
                    valueState.state.value = value.value as T
                }
            }

            is ObjectState -> {
                // Reuse needs isCompared and an equal value; otherwise a new ObjectState replaces
                // it.
                if (value.isCompared && value.value == (existing as ObjectState<T>).value) {
                    result = existing
                }
            }

            is FunctionState -> {
                // Identity comparison: an equal but separate function instance still yields a new
                // FunctionState.
                if (value.function === (existing as FunctionState<T>).function) {
                    result = existing
                }
            }
        }
        return result ?: createState(value)
    }

    abstract fun createSpec(it: T): LocalValue

    fun specFor(it: T): LocalValue {
        return createSpec(it)
    }

    fun finishedSpecFor(it: T): LocalValue {
        return createSpec(
            it,
        ).finished()
    }
}
