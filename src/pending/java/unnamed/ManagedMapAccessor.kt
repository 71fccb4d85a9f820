/*
 * Defines map operations on a native map reached through nativePointer, with keys and values
 * converted by converter. Each operation except getKey first calls a().r(). It then either calls
 * the native interop object directly or delegates to an abstract Internal member that an
 * implementing class supplies. Operations that change the map (clear, insert, erase, remove, put)
 * increment modCount after the change, so modCount counts writes made through this accessor.
 */
package unnamed

import io.realm.kotlin.internal.interop.NativePointer

@Suppress("TooManyFunctions")
interface ManagedMapAccessor : lz0 {
    val nativePointer: NativePointer

    var modCount: Int

    fun clear() {
        a().r()
        io.realm.kotlin.internal.interop.f.a_4.x(nativePointer)
        modCount++
    }

    fun containsKey(key: Any?): Boolean {
        a().r()
        // The allocator is passed to converter.a for the key, and c() is called on it once the
        // lookup returns.
        val allocator: y35 = s54()
        val contained = io.realm.kotlin.internal.interop.f.a_4.y(nativePointer, converter.a(allocator, key))
        allocator.c()
        return contained
    }

    fun containsValue(value: Any?): Boolean {
        a().r()
        return containsValueInternal(value)
    }

    fun eraseInternal(key: Any?): Pair<Any?, Any?>

    fun getKey(resultsPointer: NativePointer, index: Int): Any? {
        return converter.d(io.realm.kotlin.internal.interop.f.a_4.G0(r54.a, resultsPointer, index))
    }

    fun get(key: Any?): Any? {
        a().r()
        return getInternal(key)
    }

    fun getEntry(position: Int): Pair<Any?, Any?> {
        a().r()
        return getEntryInternal(position)
    }

    val size: Int
        get() {
            a().r()
            // The native count is narrowed with toInt.
            return io.realm.kotlin.internal.interop.f.a_4.K(nativePointer).toInt()
        }

    fun getValue(resultsPointer: NativePointer, index: Int): Any?

    fun areValuesEqual(first: Any?, second: Any?): Boolean

    fun insert(
        key: Any?,
        value: Any?,
        updatePolicy: ii9 = ii9.ALL,
        cache: MutableMap<Any?, Any?> = LinkedHashMap()
    ): Pair<Any?, Any?> {
        // The defaults give each call ii9.ALL as the policy and a fresh, empty LinkedHashMap as
        // the cache.
        a().r()
        val pair = insertInternal(key, value, updatePolicy, cache)
        modCount++
        return pair
    }

    fun insertInternal(key: Any?, value: Any?, updatePolicy: ii9, cache: MutableMap<Any?, Any?>): Pair<Any?, Any?>

    fun erase(key: Any?): Pair<Any?, Any?> {
        a().r()
        val pair = eraseInternal(key)
        modCount++
        return pair
    }

    fun putAll(from: Map<Any?, Any?>, updatePolicy: ii9, cache: MutableMap<Any?, Any?>) {
        a().r()
        // Every entry goes through put, so a().r() runs again and modCount rises once per entry.
        for ((key, value) in from) {
            put(key, value, updatePolicy, cache)
        }
    }

    fun remove(key: Any?): Any? {
        a().r()
        val first = eraseInternal(key).first
        modCount++
        return first
    }

    fun put(
        key: Any?,
        value: Any?,
        updatePolicy: ii9 = ii9.ALL,
        cache: MutableMap<Any?, Any?> = LinkedHashMap()
    ): Any? {
        a().r()
        val first = insertInternal(key, value, updatePolicy, cache).first
        modCount++
        return first
    }

    fun getInternal(key: Any?): Any?

    fun getEntryInternal(position: Int): Pair<Any?, Any?>

    fun containsValueInternal(value: Any?): Boolean

    val converter: zg7
}
