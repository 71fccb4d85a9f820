/*
 * Works as a function: it gets a native link handle from the object reference and nativeHandle,
 * wraps it as a list and inserts the owner there using the given class info and cache.
 */
package unnamed

import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.f

internal class RealmValueMapper(
    private val reference: RealmObjectReference<*>,
    private val nativeHandle: Long,
    private val owner: Any?,
    private val classInfo: UpdatePolicy,
    private val cache: Map<Long, Any>,
) : (RealmValue) -> Any? {
    override fun invoke(realmValue: RealmValue): Any? {
        val realmList = f.a_4
        val linkHandle: NativePointer = realmList.S0(reference.c(), nativeHandle)
        // The handle is passed to d0 before the list is created from it.
        realmList.d0(linkHandle)

        val list = ListOperators.create(
            reference.v(),
            reference.x(),
            linkHandle,
            false,
            false
        )

        // owner must be a RealmValue or this cast throws ClassCastException, and index 0 puts it
        // first in the list.
        return list.insert(0, (owner as RealmValue).h(), classInfo, cache)
    }
}
