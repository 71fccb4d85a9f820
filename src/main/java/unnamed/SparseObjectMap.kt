/*
 * Gives an Android SparseArray index syntax for Int-keyed values; a missing key reads as null.
 */
package unnamed

import android.util.SparseArray

class SparseObjectMap(private val values: SparseArray<Any>) {
    constructor(size: Int = 10) : this(SparseArray<Any>(size))

    operator fun get(key: Int): Any? = values[key]
    operator fun set(key: Int, value: Any?) = values.put(key, value)
}
