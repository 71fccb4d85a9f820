/*
 * Presents one key of a ManagedMapAccessor as a live MutableEntry. The value is read through the
 * accessor on each access, and setValue writes back and returns the previous value. equals and
 * hashCode compare byte arrays by content, so equal entries hash alike.
 */
package unnamed

class ManagedRealmMapEntry(
    override val key: Any?,
    private val map: ManagedMapAccessor
) : MutableMap.MutableEntry<Any?, Any?> {

    /**
     * Reads through the accessor each time, so later map changes show up here.
     */
    override val value: Any?
        get() = map[key]

    override fun setValue(newValue: Any?): Any? {
        val oldValue: Any? = map[key]
        map.put(key, newValue)
        return oldValue
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Map.Entry<*, *>) return false
        // Byte arrays are compared by content, everything else by equality
        return if (this.value is ByteArray && other.value is ByteArray) {
            this.key == other.key && (this.value as ByteArray).contentEquals(other.value as ByteArray)
        } else {
            this.key == other.key && this.value == other.value
        }
    }

    override fun hashCode(): Int {
        // The key hash is XORed with the value hash, using contentHashCode for byte arrays so the
        // hash agrees with equals.
        return (key?.hashCode() ?: 0) xor (value.let { if (it is ByteArray) it.contentHashCode() else it?.hashCode() ?: 0 })
    }

    override fun toString(): String {
        return "ManagedRealmMapEntry{$key,$value}"
    }
}
