/*
 * Any implementer exposes its underlying NativePointer through this single getter.
 */
package unnamed;

import io.realm.kotlin.internal.interop.NativePointer;

public interface NativeHandle {
    NativePointer getNativePointer();
}
