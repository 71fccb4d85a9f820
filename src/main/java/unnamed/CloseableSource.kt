/*
 * Sealed closeable base whose subclasses supply a buffered Okio source or a handle.
 */
package unnamed

import java.io.Closeable
import okio.BufferedSource

internal sealed class CloseableSource : Closeable {
  abstract fun openSource(): BufferedSource

  abstract fun openHandle(): Handle

  internal abstract class Handle
}
