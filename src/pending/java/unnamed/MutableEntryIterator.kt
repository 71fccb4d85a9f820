/*
 * Iterator whose entries write back to the vd8 map: next wraps the current entry from f() in a
 * MutableEntry that forwards setValue to g().put.
 */
package unnamed

import java.util.ConcurrentModificationException

internal class MutableEntryIterator<K, V>(map: vd8<K, V>, iterator: Iterator<Map.Entry<K, V>?>) :
    wh8<K, V>(map, iterator), MutableIterator<MutableMap.MutableEntry<K, V>> {
    override fun next(): MutableMap.MutableEntry<K, V> {
        d()
        if (f() == null) throw IllegalStateException()

        val that = this

        val entry = object : MutableMap.MutableEntry<K, V> {
            override val key: K = that.f()!!.key
            override var value: V = that.f()!!.value

            override fun setValue(newValue: V): V {
                // Before writing, g().d() must match wh8.a(that), and a mismatch throws
                // ConcurrentModificationException; after the put, the local value is updated and
                // the previous one returned.
                if (that.g().d() != wh8.a(that))
                    throw ConcurrentModificationException()
                val oldValue = value
                that.g().put(key, newValue)
                value = newValue
                return oldValue
            }

        }

        return entry
    }
}
