/*
 * Serializes maps as HashMap through the fu4 base, pairing the key and value serializers in a uh3
 * descriptor.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

internal class HashMapSerializer<K, V>(
    kSerializer: KSerializer<K>,
    vSerializer: KSerializer<V>
) : fu4<K, V, Map<K, V>, HashMap<K, V>>(kSerializer, vSerializer) {
    override val descriptor: SerialDescriptor = uh3(kSerializer.descriptor, vSerializer.descriptor)

    override fun HashMap<K, V>.b(): Int = size * 2

    override fun HashMap<K, V>.c(size: Int) {}

    override fun Map<K, V>.d(): Iterator<Map.Entry<K, V>> = entries.iterator()

    override fun Map<K, V>.e(): Int = size

    /**
     * An incoming HashMap is reused as is; any other Map is copied into a new HashMap.
     */
    override fun Map<K, V>.k(): HashMap<K, V> = (this as? HashMap<K, V>) ?: HashMap(this)
    override fun HashMap<K, V>.l(): Map<K, V> = this

    override fun a(): HashMap<K, V> = HashMap()
}
