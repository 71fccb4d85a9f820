package unnamed

import io.realm.kotlin.internal.interop.NativePointer

val invalidReferenceError = IllegalStateException("Cannot perform this operation on an invalid/deleted reference.")

/**
 * wrapper that makes sure any NativePointer read is released after usage
 */
fun <R> NativePointer.useAndRelease(block: (NativePointer) -> R): R {
    // Release runs even when block throws, so the pointer must not be kept after return.
    try {
        return block(this)
    } finally {
        this.release()
    }
}
