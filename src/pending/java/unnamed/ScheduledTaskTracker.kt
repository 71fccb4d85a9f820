/*
 * Schedules a delayed launcher call per token, 90 minutes by default, and cancels it by token. The
 * map, guarded by lock, keeps the latest runnable per token, so rescheduling replaces the one that
 * cancel can reach.
 */
package unnamed

import java.util.concurrent.TimeUnit

class ScheduledTaskTracker @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: Launcher,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90L)
) {

    private val lock = Any()
    private val pendingTasks = mutableMapOf<WorkToken, Runnable>()

    fun cancel(token: WorkToken) {
        val pendingTask = synchronized(lock) {
            pendingTasks.remove(token)
        }

        pendingTask?.let(runnableScheduler::cancel)
    }

    fun schedule(token: WorkToken) {
        val task = Runnable {
            launcher.launch(token, 3)
        }

        synchronized(lock) {
            pendingTasks[token] = task
        }

        runnableScheduler.schedule(delayMillis, task)
    }

}
