/*
 * Neither method calls the processor itself. Each wraps the request in a start or stop runnable
 * and hands it to workTaskExecutor, passing extras or reason through unchanged.
 */
package unnamed

import androidx.work.WorkerParameters

/**
 * Starts and stops work through the processor on the task executor.
 */
class WorkLauncherImpl(
    private val processor: WorkProcessor,
    private val workTaskExecutor: WorkTaskExecutor
) : WorkLauncher {

    override fun startWork(workSpecId: WorkToken, extras: WorkerParameters.a?) {
        val workRunnable = StartWorkRunnable(processor, workSpecId, extras)
        workTaskExecutor.execute(workRunnable)
    }

    override fun stopWork(workSpecId: WorkToken, reason: Int) {
        workTaskExecutor.execute(
            StopWorkRunnable(
                processor, workSpecId,
                false, reason
            )
        )
    }
}
