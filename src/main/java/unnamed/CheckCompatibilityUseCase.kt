package unnamed

import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class CheckCompatibilityUseCase @javax.inject.Inject constructor(private val getFeatureFlagUseCase: FeatureFlagManager) {

    /**
     * ForceUpdate or Maintenance while the debug menu's override of that flag is on, else Unknown without any check.
     */
    suspend operator fun invoke(): CompatibilityStatus {
        if (getFeatureFlagUseCase.isFeatureEnabled("Debug Force Update")) return CompatibilityStatus.ForceUpdate
        if (getFeatureFlagUseCase.isFeatureEnabled("Debug Maintenance")) return CompatibilityStatus.Maintenance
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

    /** The task's result when it is a status, else Unknown. */
    private suspend fun awaitStatus(task: Task<*>): CompatibilityStatus =
        task.await() as? CompatibilityStatus ?: CompatibilityStatus.Unknown

    /** What the start does: go on, force an update, show maintenance or offer a retry. */
    enum class CompatibilityStatus { OK, Unknown, ForceUpdate, Maintenance, ConnectivityIssue }

    /** The force-update screen. */
    interface ForceUpdateState

    /** The maintenance screen. */
    interface MaintenanceState
}
