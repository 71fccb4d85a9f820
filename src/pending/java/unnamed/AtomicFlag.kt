package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/** Type-safe utility for using Atomic java utilities' functionality to store
 * an atomic kotlin Boolean value.
 */
class AtomicFlag constructor(initialValue: Boolean, private val trace: EventSink) {

  // Named "a" because FLAG_UPDATER looks the field up by that name.
  @Volatile
  private var a = if (initialValue) 1 else 0

  companion object {
    private val FLAG_UPDATER: AtomicIntegerFieldUpdater<AtomicFlag> =
      AtomicIntegerFieldUpdater.newUpdater(AtomicFlag::class.java, "a")
  }

  /** Updates flag with [flag] and returns prior value.
   *
   * @return prior flag value
   */
  fun getAndSetValue(flag: Boolean): Boolean {
    val got = FLAG_UPDATER.getAndSet(this, if (flag) 1 else 0)
    // The identity check skips building the event string when tracing is off.
    if (trace !== EventSink.NoOpEventSink) {
      trace.onEvent("getAndSet($flag):$got")
    }
    return got == 1
  }

  fun getValue(): Boolean {
    return a != 0
  }

  fun setValue(flag: Boolean) {
    // This is a plain volatile write, which is atomic for a single store and is not combined with
    // a read.
    a = if (flag) 1 else 0
    if (trace !== EventSink.NoOpEventSink) {
      trace.onEvent("set($flag)")
    }
  }

  /** Stringify the value of this instance */
  override fun toString(): String {
    return "${getValue()}"
  }
}
