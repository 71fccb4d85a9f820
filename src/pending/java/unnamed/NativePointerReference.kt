/*
 * Describes one location reading for diagnostics, serialized under a fixed name, with optional
 * speed and accuracy.
 */
package unnamed

import io.realm.kotlin.internal.interop.LongPointerWrapper
import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import java.util.concurrent.atomic.AtomicBoolean

internal class NativePointerReference(
    private val context: NativeContext,
    referent: LongPointerWrapper,
    queue: ReferenceQueue<LongPointerWrapper>
) : PhantomReference<LongPointerWrapper>(referent, queue) {
    private var prev: NativePointerReference? = null
    private var next: NativePointerReference? = null
    private val released: AtomicBoolean
    private val ptr: Long

    /**
     * The pointer and flag are copied here because a phantom reference's get always returns null.
     */
    init {
        released = referent.released
        ptr = referent.ptr
        references.add(this)
    }

    /**
     * Release the native resources associated with the referent.
     */
    fun release() {
        // Locking on the context serializes this release with other work that locks the same
        // context.
        synchronized(context) {

            // Check atomically whether this instance was already released, to prevent double disposal.
            if (released.compareAndSet(false, true)) {
                NativeInterop.releasePointer(ptr)
            }
        }

        references.remove(this)
    }

    /**
     * New entries become head, so prev links lead toward older entries.
     */
    private class ReferenceList {

        private var head: NativePointerReference? = null

        @Synchronized
        fun add(ref: NativePointerReference) {
            ref.next = null
            ref.prev = head
            if (head != null) {
                head!!.next = ref
            }
            head = ref
        }

        @Synchronized
        fun remove(ref: NativePointerReference) {
            val prev = ref.prev
            val next = ref.next
            ref.prev = null
            ref.next = null
            if (next != null) {
                next.prev = prev
            } else {
                // Removing the newest entry moves head back to the older neighbour.
                head = prev
            }
            if (prev != null) {
                prev.next = next
            }
        }
    }

    companion object {
        private val references = ReferenceList()
    }
}
