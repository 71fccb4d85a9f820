/*
 * Caches serializers per class and per list of type arguments, computing each combination once.
 * The Result is stored, so a failed computation stays cached and is not retried.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.serialization.KSerializer

internal class SerializerCache(
    private val compute: (KClass<*>, List<KType>) -> KSerializer<*>,
) : TypeArgsSerializerCache {
    private val cache = ConcurrentHashMap<Class<*>, TypeArgsCacheEntry>()

    override fun serializer(key: KClass<*>, types: List<KType>): Result<KSerializer<*>?> {
        // Under contention the default lambda may run more than once, but only one entry is kept.
        val entry = cache.getOrPut(key.java) { TypeArgsCacheEntry() }
        val typeKeys = types.map { TypeKey(it) }
        return entry.serializers.getOrPut(typeKeys) {
            runCatching {
                compute(key, types)
            }
        }
    }
}
