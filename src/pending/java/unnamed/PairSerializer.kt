/*
 * Serializes a Pair through a class descriptor named kotlin.Pair, whose elements first and second
 * take the key and value serializers' descriptors. The overrides split a pair into its first and
 * second parts and rebuild one from a key and a value.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

class PairSerializer<A, B>(keySerializer: KSerializer<A>, valueSerializer: KSerializer<B>) :
    w64<A, B, Pair<A, B>>(keySerializer, valueSerializer) {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("kotlin.Pair") {
            element("first", keySerializer.descriptor)
            element("second", valueSerializer.descriptor)
        }

    override fun a(pair: Pair<A, B>): A = pair.first
    override fun c(pair: Pair<A, B>): B = pair.second
    override fun e(key: A, value: B): Pair<A, B> = key to value
}
