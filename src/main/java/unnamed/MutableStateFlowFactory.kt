package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** Makes the mutable state flows a view model keeps, starting at [value]. */
object MutableStateFlowFactory {
    fun <T> create(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}
