/*
 * Keeps a periodic remote-configuration refresh scheduled while a user is logged in and cancels it
 * otherwise. execute collects the authentication state, reduces it to a logged-in flag, and on
 * each change of that flag enqueues or cancels the unique work named by
 * RemoteConfigUpdateWorker.WORK_NAME. It stays suspended for as long as the state flow is
 * collected.
 */
package com.dratetec.mobilesdk.core.internal.sdkconfiguration

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.internal.SuspendAction2
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

internal class RemoteConfigUpdateScheduler @Inject constructor(
    private val authManager: AuthenticationManager,
    private val workManager: WorkManager
) : SuspendAction2 {

    override suspend fun execute() {
        authManager.state.map {
            it is AuthenticationState.LoggedIn
        }.distinctUntilChanged().collect { isLoggedIn ->
            if (isLoggedIn) {
                scheduleUpdates()
            } else {
                cancelUpdates()
            }
        }
    }

    private fun scheduleUpdates() {
        val updateWork = PeriodicWorkRequest
            .Builder(RemoteConfigUpdateWorker::class.java, Duration.ofHours(UPDATE_INTERVAL_HOURS))
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                BACKOFF_DELAY_SECONDS,
                TimeUnit.SECONDS
            )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        // REPLACE drops any existing request with this name, so only one refresh chain exists
        // under it.
        workManager.enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, updateWork)
    }

    private fun cancelUpdates() {
        workManager.cancelUniqueWork(TAG)

    }

    companion object {
        /**
         * The worker's own name is used here, so scheduling and cancelling address the same unique
         * work.
         */
        private const val TAG = RemoteConfigUpdateWorker.WORK_NAME

        private const val UPDATE_INTERVAL_HOURS = 4L
        private const val BACKOFF_DELAY_SECONDS = 5L
    }
}
