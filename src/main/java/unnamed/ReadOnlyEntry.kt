/*
 * Immutable Map.Entry that compares equal to any Map.Entry with an equal key and value, whatever
 * its class.
 */
package unnamed

internal open class ReadOnlyEntry<K, V>(
    override val key: K,
    override val value: V
) : Map.Entry<K, V> {

    override fun equals(other: Any?): Boolean {
        return other is Map.Entry<*, *>
                && other.key == key
                && other.value == value
    }

    override fun hashCode(): Int {
        // A null key or value counts as hash 0; equal key and value hashes cancel to 0.
        return (key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "$key=$value"
    }
}
