package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object Delegates {
    /**
     * A property that reports each change of its value (name, old and new value) to [log].
     */
    fun <T> observed(
        name: String,
        log: (String, Map<String, String>, Throwable?) -> Unit,
        initial: T,
    ): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
        private var value = initial

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            if (value != this.value) {
                log(name, mapOf("old" to "${this.value}", "new" to "$value"), null)
            }
            this.value = value
        }
    }
}
