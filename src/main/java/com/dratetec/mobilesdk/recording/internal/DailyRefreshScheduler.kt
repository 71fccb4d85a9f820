/*
 * Keeps a once-a-day background refresh job registered only while the user is logged in. runOnce
 * collects the authentication state, reduces it to a logged-in boolean and, on each change, either
 * enqueues the periodic DailyRefreshWorker under a fixed unique name or cancels that same name.
 * Each enqueue gets a random start offset within one day, needs a connected network and retries
 * with exponential backoff.
 */
package com.dratetec.mobilesdk.recording.internal

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.recording.internal.recordingintent.dailyrefresh.DailyRefreshWorker
import java.security.SecureRandom
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged

internal class DailyRefreshScheduler
@Inject
constructor(
        private val authenticationManager: AuthenticationManager,
        private val workManager: WorkManager,
        private val secureRandom: SecureRandom
) : RecordingStarter {
    companion object {
        private const val REFRESH_WORK_ID = "RecordingIntentDailyRefresh"
        private val refreshInterval = Duration.ofDays(1)
        private val randomDelayWindow = Duration.ofDays(1)
        private val retryBackoff = Duration.ofMinutes(1)
    }

    // Suspends for as long as the authentication flow keeps emitting. distinctUntilChanged stops
    // repeated LoggedIn values from enqueuing again, which under REPLACE would restart the
    // schedule with a fresh random delay.
    override suspend fun runOnce() {
        (authenticationManager.state.map { it is AuthenticationState.LoggedIn }).distinctUntilChanged()
                .collect { isLoggedIn ->
                    if (isLoggedIn) {
                        scheduleRefresh()
                    } else {
                        cancelRefresh()
                    }
                }
    }

    private fun cancelRefresh() {
        workManager.cancelUniqueWork(REFRESH_WORK_ID)
    }

    private fun randomInitialDelay(): Duration {
        // nextInt on the day's 86400 seconds yields 0 to 86399, so the first run lands anywhere
        // from right away up to just under 24 hours after login.
        val randomSeconds = secureRandom.nextInt(randomDelayWindow.seconds.toInt()).toLong()
        return Duration.ofSeconds(randomSeconds)
    }

    private fun scheduleRefresh() {
        val initialDelay = randomInitialDelay()
        val constraints =
                Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()

        val refreshRequest =
                PeriodicWorkRequest.Builder(
                                DailyRefreshWorker::class.java,
                                refreshInterval.seconds,
                                TimeUnit.SECONDS
                        )
                        .setConstraints(constraints)
                        .setInitialDelay(initialDelay.seconds, TimeUnit.SECONDS)
                        .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                retryBackoff.seconds,
                                TimeUnit.SECONDS
                        )
                        .build()

        // REPLACE drops any job already queued under this name, so a new login never leaves two
        // refresh jobs running.
        workManager.enqueueUniquePeriodicWork(
                REFRESH_WORK_ID,
                ExistingPeriodicWorkPolicy.REPLACE,
                refreshRequest
        )
    }
}
