package unnamed

import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.f

/**
 * Mutable operations of a Realm set.
 *
 * @param E the type of element in the set.
 */
public interface RealmMutableSet<E> : RealmSetBase<E> {

    val nativePointer: NativePointer<*>

    /**
     * Modification counter of the set, bumped after every change.
     */
    var version: Int

    /**
     * The write check runs first, so a disallowed write throws before the native set or the
     * version changes.
     */
    fun clear() {
        writeGuard.checkWritable()
        f.L0(nativePointer)
        version = version + 1
    }

    fun contains(element: E): Boolean

    fun get(index: Int): E

    /**
     * Removes an element without bumping the modification counter.
     */
    public fun removeRaw(element: E): Boolean

    /**
     * Inserts each of the given elements according to the given [updatePolicy].
     *
     * @return true if at least one insert changed the set.
     */
    public fun addAllWithPolicy(
        elements: Collection<E>,
        updatePolicy: UpdatePolicy,
        cache: UnmanagedToManagedObjectCache
    ): Boolean {
        // Every element is tried, even after one has changed the set. This method never bumps
        // version itself.
        var changed = false
        elements.forEach {
            if (insertWithPolicy(it, updatePolicy, cache)) changed = true
        }
        return changed
    }

    /**
     * Adds an [element] to this set according to the given [updatePolicy] and bumps the modification counter.
     */
    public fun addWithPolicy(
        element: E,
        updatePolicy: UpdatePolicy = UpdatePolicy.ALL,
        cache: UnmanagedToManagedObjectCache = mutableMapOf()
    ): Boolean {
        // The version rises by one even when added is false.
        val added = insertWithPolicy(element, updatePolicy, cache)
        version = version + 1
        return added
    }

    fun remove(element: E): Boolean {
        val removed = removeRaw(element)
        version = version + 1
        return removed
    }

    fun removeAll(elements: Collection<E>): Boolean {
        var changed = false
        elements.forEach {
            // The infix or evaluates remove(it) every time, so every element is removed. Each call
            // bumps version: removing 3 elements, even absent ones, adds 3.
            changed = changed or remove(it)
        }
        return changed
    }

    /**
     * Inserts an [element] into this set according to the given [updatePolicy], without bumping the
     * modification counter.
     */
    public fun insertWithPolicy(element: E, updatePolicy: UpdatePolicy, cache: UnmanagedToManagedObjectCache): Boolean

    /**
     * Inserts the given elements into this set and bumps the modification counter, even if the set
     * remains unchanged.
     */
    public fun addAllAndTrack(
        elements: Collection<E>,
        updatePolicy: UpdatePolicy,
        cache: UnmanagedToManagedObjectCache
    ): Boolean {
        // Checks writability once, then bumps version a single time for the whole batch. Adding 5
        // elements raises it by 1, not 5.
        writeGuard.checkWritable()
        val added = addAllWithPolicy(elements, updatePolicy, cache)
        version = version + 1
        return added
    }
}
