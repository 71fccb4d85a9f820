package unnamed

import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation

class CheckCompatibilityUseCase {

    /**
     * Always returns Unknown without any check.
     */
    suspend operator fun invoke(): CompatibilityStatus {
        return CompatibilityStatus.Unknown

    }

    // Resumes the continuation with the task's status, falling back to Unknown when that fails.
    fun CoroutineScope.completeWithStatus(
        continuation: Continuation<CompatibilityStatus>,
        task: Task<*>,
    ) {
        launch {
            try {
                continuation.resumeWith(Result.success(awaitStatus(task)))
            } catch (e: Exception) {
                // Exceptions are only logged, and the caller receives Unknown instead.
                Logger.logError(e)
                continuation.resumeWith(Result.success(CompatibilityStatus.Unknown))
            }
        }
    }
}
