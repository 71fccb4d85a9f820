/*
 * Image proxy wrapper that forwards close to the wrapped proxy only once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleCloseImageProxy extends androidx.camera.core.ForwardingImageProxy {
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public SingleCloseImageProxy(androidx.camera.core.ImageProxy imageProxy) {
        super(imageProxy);
    }

    @Override // androidx.camera.core.ImageProxy, java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        // getAndSet flips the flag atomically, so of several calls, even concurrent ones, only the
        // first reaches super.close.
        if (!this.closed.getAndSet(true)) {
            super.close();
        }
    }
}
