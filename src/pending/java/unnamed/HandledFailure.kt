/*
 * Pairs a Throwable with a handled flag that flips from unset to set atomically.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal open class HandledFailure(val cause: Throwable, handled: Boolean = false) {

  @Volatile private var _handled = if (handled) 1 else 0

  fun isHandled() = handledUpdater.get(this) != 0

  /**
   * Returns true only for the caller that changes 0 to 1, and later calls return false.
   */
  fun markHandled() = handledUpdater.compareAndSet(this, 0, 1)

  override fun toString() = "${className()}[$cause]"

  private companion object {

    val handledUpdater: AtomicIntegerFieldUpdater<HandledFailure> =
      AtomicIntegerFieldUpdater.newUpdater(
        HandledFailure::class.java, "_handled")

  }
}
