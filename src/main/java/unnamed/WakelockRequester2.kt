package unnamed

import android.os.PowerManager
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import unnamed.Logger3 as Logger

class WakelockRequester2 @Inject constructor(
    private val powerManager: PowerManager
) : WakelockRequester {

  private val logger: Logger = LoggerFactory.create("DD.WakelockRequester")

  private val holdCount = MutableStateFlow(0)

  companion object {
    private val SHORT_DELAY = 5.seconds
    // Renewing at 50 minutes leaves a 9 minute margin before the 59 minute timeout.
    private val WAKELOCK_TIMEOUT = 59.minutes
    private val RENEW_INTERVAL = 50.minutes
  }

  /** Handle that increments the shared hold count once on acquire and decrements it once
   * on release. The wake lock is held while the count is > 0. */
  private inner class CountedWakelockToken : WakelockHandle {
    private val held = AtomicBoolean(false)

    override fun acquire() {
      // compareAndSet makes repeated acquire or release calls on one token change the count at
      // most once.
      if (held.compareAndSet(false, true)) {
        holdCount.update { count -> count + 1 }
      }
    }

    override fun release() {
      if (held.compareAndSet(true, false)) {
        holdCount.update { count -> count - 1 }
      }
    }
  }

  /**
   * Observes the hold count and keeps an OS wake lock while it is > 0.
   *
   *   * A drop to zero takes effect only after [SHORT_DELAY] without a new hold; a rise
   *     above zero takes effect at once.
   *   * While held, the OS wake lock is acquired and renewed every [RENEW_INTERVAL] to stay
   *     ahead of the OS timeout. When the count returns to zero, [collectLatest] cancels the
   *     renewal and the lock is released.
   */
  @OptIn(FlowPreview::class)
  override suspend fun acquireWhenHeld() {
    // A drop to 0 waits 5 seconds, and a new hold within that window cancels it.
    // distinctUntilChanged keeps a change from 1 to 2 from restarting holdWhileNeeded.
    holdCount
        .debounce { count ->
          if (count == 0) SHORT_DELAY else Duration.ZERO
        }
        .map { count -> count > 0 }
        .distinctUntilChanged()
        .collectLatest { hold ->
          if (hold) holdWhileNeeded()
        }
  }

  override fun createHandle(): WakelockHandle = CountedWakelockToken()

  /**
   * Acquires an OS partial wake lock (CPU stays on). Returns the lock, or null if
   * acquiring it failed.
   */
  fun acquireWakeLock(): PowerManager.WakeLock? = try {
    // Each call creates a new WakeLock. The acquire timeout makes the OS drop it after 59 minutes
    // even if it is never released.
    powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Cmt.DriveDetector:WakelockRequester").also {
      it.acquire(WAKELOCK_TIMEOUT.inWholeMilliseconds)
      logger.info("acquireWakeLock success")
    }
  } catch (e: Throwable) {
    logger.error("acquireWakeLock failed", throwable = e)
    null
  }

  // Acquire the OS lock and renew it every [RENEW_INTERVAL] to stay ahead of the OS timeout.
  // Released in finally when this collection is cancelled.
  private suspend fun holdWhileNeeded() {
    var lock: PowerManager.WakeLock? = null
    try {
      logger.info("holding wakelock")
      while (true) {
        val old = lock
        lock = acquireWakeLock()
        // release the previous lock only once the new one is held.
        releaseWakeLock(old)
        delay(RENEW_INTERVAL) // throws CancellationException when collectLatest cancels us
        logger.debug("Renewing wakelock")
      }
    } finally {
      releaseWakeLock(lock)
      logger.info("done holding wakelock")
    }
  }

  fun releaseWakeLock(lock: PowerManager.WakeLock?) {
    lock ?: return
    try {
      // Releasing a lock that is not held throws, for example after its timeout has passed.
      if (lock.isHeld) {
        lock.release()
        logger.info("releaseWakeLock success")
      }
    } catch (e: Throwable) {
      logger.error("releaseWakeLock failed", throwable = e)
    }
  }
}
