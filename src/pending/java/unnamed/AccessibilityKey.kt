/*
 * Names a value slot, defines how a new value merges with one already present, and can serve as a
 * property delegate that writes into an AccessibilityReceiver.
 */
package unnamed

import kotlin.reflect.KProperty

internal class AccessibilityKey<T>(
    name: String,
    merge: (T?, T) -> T? = { current, newValue -> current ?: newValue },
) {
    val name: String
    val merge: (T?, T) -> T?

    var enabled: Boolean = false

    init {
        this.name = name
        this.merge = merge
    }

    constructor(name: String, enabled: Boolean) : this(name) {
        this.enabled = enabled
    }

    constructor(name: String, enabled: Boolean, merge: (T?, T) -> T?) : this(name, merge) {
        this.enabled = enabled
    }

    // The default lambda keeps the first value: a null current and a new value of 5 give 5, while
    // a current 3 and a new 5 give 3.
    fun merge(current: T?, newValue: T): T? {
        return merge.invoke(current, newValue)
    }

    operator fun setValue(receiver: AccessibilityReceiver, property: KProperty<*>, value: T?) {
        receiver[this] = value
    }

    override fun toString(): String {
        return "AccessibilityKey: $name"
    }
}
