/*
 * Inserts into a Realm map whose values are embedded objects, converting the key to its transport
 * form inside a ValueWriter scope. A null value is passed as a null transport, and the returned
 * transport is turned back into an object when its type is not RLM_TYPE_NULL. For a non-null
 * value, the object resolved from the transport that f.I returns receives the given value's fields
 * through RealmObjectHelper.assign.
 */
package unnamed

import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.f
import kotlin.reflect.KClass

internal class EmbeddedRealmObjectMapOperator<K, V : BaseRealmObject>(
    mediator: Mediator,
    realmReference: RealmReference,
    keyConverter: RealmConverter<K>,
    nativePointer: NativePointer,
    clazz: KClass<V>,
    classKey: ClassKey,
) : BaseRealmObjectMapOperator<K, V>(mediator, realmReference, keyConverter, nativePointer, clazz, classKey) {

    override fun insertInternal(
        key: K,
        value: V?,
        updatePolicy: UpdatePolicy,
        cache: UnmanagedToManagedObjectCache,
    ): Pair<V?, Boolean> {
        // Closed in finally, so the scope is released even when key conversion or assignment
        // throws.
        val scope = ValueWriter()
        try {
        val keyTransport = keyConverter.publicToInternal(scope, key)
        // Null values are inserted directly; non-null ones get a new embedded object that takes over the value's fields
        val result = if (value == null) {
            val (returnValue, inserted) = f.G(scope, nativePointer, keyTransport, scope.transportOf(null))
            val transport = returnValue.value
            val valueClass = clazz as KClass<out BaseRealmObject>
            val obj = if (transport.l() != ValueType.RLM_TYPE_NULL.nativeValue) {
                toRealmObject(getLink(transport), valueClass, mediator, realmReference)
            } else {
                null
            }
            // The second component is the inserted flag returned with the transport, not a fixed
            // value.
            Pair(obj as V?, inserted)
        } else {
            val transport = f.I(scope, nativePointer, keyTransport)
            val obj = if (transport.l() != ValueType.RLM_TYPE_NULL.nativeValue) {
                toRealmObject(getLink(transport), clazz, mediator, realmReference)
            } else {
                null
            }
            val embedded = obj as V
            RealmObjectHelper.assign(embedded, value, updatePolicy, cache)
            // This branch always reports true as the inserted flag.
            Pair(embedded, true)
        }
        return result
        } finally {
            scope.close()
        }
    }
}
