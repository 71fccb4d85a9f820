/*
 * Runs submitted tasks on one ThreadPoolExecutor with numbered android_ threads. Its queue is
 * unbounded, so once the core threads are busy, further tasks wait in the queue.
 */
package unnamed

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class AndroidThreadPool @Inject constructor() : JobScheduler {

    private val executor: ThreadPoolExecutor

    override fun execute(runnable: Runnable) = executor.execute(runnable)

    private class NamedThreadFactory : ThreadFactory {
        private var threadCount: Int = 0

        // Synchronized so that threads created at the same time get distinct numbers, starting at
        // 0.
        @Synchronized
        override fun newThread(runnable: Runnable): Thread {
            return Thread(runnable, "android_${threadCount++}")
        }

        companion object
    }

    companion object {
        private const val DEFAULT_PARALLELISM = 8
        private val KEEP_ALIVE_UNIT: TimeUnit = TimeUnit.SECONDS
    }

    init {
        // 8 / 2 - 1 and 8 / 2 + 1 give 3 core threads and 5 maximum threads. Idle threads above
        // the core count stop after 10 seconds.
        executor = ThreadPoolExecutor(
            DEFAULT_PARALLELISM / 2 - 1, DEFAULT_PARALLELISM / 2 + 1,
            10L, KEEP_ALIVE_UNIT, LinkedBlockingQueue(), NamedThreadFactory()
        )
    }
}
