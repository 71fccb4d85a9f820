/*
 * Wraps a native Realm query for one class key, producing results through g() and deleting through
 * them. The secondary constructor builds the query pointer from a filter string and arguments.
 * resolvedQueryPointer is derived from that pointer through f.a.C0 on first use, and every g()
 * call wraps the same resolved pointer in a new ig7.
 */
package unnamed

import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.f
import kotlin.reflect.KClass

internal class RealmQuery internal constructor(
    private val realmReference: gg7,
    private val classKey: ClassKey,
    private val clazz: KClass<*>,
    private val mediator: v35,
    private val queryPointer: NativePointer
) : bg7,
    s04 {

    /**
     * by lazy computes this once, on first access, and is synchronized by default, so later reads
     * reuse the same pointer.
     */
    val resolvedQueryPointer: NativePointer by lazy { f.a.C0(queryPointer) }

    /**
     * Looked up eagerly during construction, from realmReference.h() by classKey.
     */
    internal val classInfo = realmReference.h()
        .b(classKey)

    constructor(
        realmReference: gg7,
        classKey: ClassKey,
        clazz: KClass<*>,
        mediator: v35,
        filter: String,
        args: Array<out Any?>
    ) : this(
        realmReference,
        classKey,
        clazz,
        mediator,
        buildQueryPointer(realmReference, classKey, filter, args)
    )

    /**
     * Each call builds a fresh g() result and passes it to t04.a before deleting.
     */
    override fun delete() {
        t04.a(
            g()
        )
            .delete()
    }
    override fun g(): hg7 = ig7(
        realmReference,
        resolvedQueryPointer,
        classKey,
        clazz,
        mediator
    )

    companion object {
        private fun buildQueryPointer(
            realmReference: gg7,
            classKey: ClassKey,
            filter: String,
            args: Array<out Any?>
        ): NativePointer {
            // This scope belongs to this call. The args are converted within it, and its c() runs
            // in finally whether D0 succeeds or throws.
            val scope: y35 = s54()
            val queryArgs: dg7 = yg7.a.b(
                scope,
                args
            )

            val pointer: NativePointer = try {
                f.a.D0(
                    realmReference.f(),
                    classKey,
                    filter,
                    queryArgs
                )
            } catch (e: IndexOutOfBoundsException) {
                // Only IndexOutOfBoundsException is remapped, and it passes on the original
                // message and that exception's own cause. Other exceptions propagate unchanged.
                throw IllegalArgumentException(e.message, e.cause)
            } finally {
                scope.c()
            }

            return pointer
        }
    }
}
