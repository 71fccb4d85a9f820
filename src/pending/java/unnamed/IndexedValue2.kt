/*
 * Pairs an index with a realm_value_t and writes list values into it through RealmInterop.
 */
package unnamed

import io.realm.kotlin.internal.interop.realm_value_t

public class IndexedValue2(public val index: Int, public val head: realm_value_t) {
    internal fun setValueAt(listIndex: Int, value: realm_value_t) {
        RealmInterop.setValue(head, listIndex, value)
    }
}
