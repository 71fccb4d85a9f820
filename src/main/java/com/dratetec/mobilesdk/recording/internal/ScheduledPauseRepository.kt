/*
 * Keeps the logged-in driver's scheduled recording pause in step with the server through a local
 * store. Refresh, schedule and cancel each call the server through one shared helper and write the
 * server's reply into the store. Readers watch only the store, so every reply reaches them through
 * it, including the result of a cancel.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn
import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause
import com.dratetec.mobilesdk.recording.internal.database.model.ScheduledPauseEntity
import com.dratetec.mobilesdk.recording.internal.network.scheduler.model.RecordingPauseScheduleResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import unnamed.CoroutineDispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ScheduledPauseRepository @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val schedulerService: RecordingPauseScheduleApi,
    private val scheduledPauseDao: ScheduledPauseDataSource,
    private val dispatchers: CoroutineDispatchers,
) : PauseScheduler {
    // One request and its store at a time, so a slower reply never overwrites a newer one; the
    // class's, so the sign-out's clear of the recording store (DatabaseModule) waits for a request
    // under way.
    internal companion object {
        val requests = Mutex()
    }

    /**
     * A new flow is built on each access; a null row from the store maps to a null pause.
     */
    override val scheduledPause: Flow<ScheduledPause?> get() {
        // Consecutive equal rows are dropped, so storing an identical reply again does not
        // re-emit.
        val driverFlow = (scheduledPauseDao.getScheduledPauses()).distinctUntilChanged()
        return driverFlow
            .map { entity -> entity?.let(ScheduledPauseEntity::toScheduledPause) }
            .flowOn(dispatchers.io)
    }

    override suspend fun refresh() = byDriverId { driverId ->
        schedulerService.getPauseSchedule(driverId)
    }

    override suspend fun schedulePause(pause: ScheduledPause) = byDriverId { driverId ->
        val request = pause.let(ScheduledPause::toApiModel)
        schedulerService.setPauseSchedule(driverId, request)
    }

    /**
     * The reply to the delete is stored like any other, so the local copy follows what the server
     * returns.
     */
    override suspend fun cancelPause() = byDriverId { driverId ->
        schedulerService.deletePauseSchedule(driverId)
    }

    // Runs the request for the logged-in driver and stores the returned schedule locally.
    private suspend inline fun byDriverId(
        crossinline action: suspend (driverId: String) -> RecordingPauseScheduleResponse
    ) {
        withContext(dispatchers.io) {
            // The driver is fetched before the lock is taken, so waiting for a login holds no
            // lock.
            val driver = authenticationManager.awaitLoggedIn()
            requests.withLock {
                // If the request or the mapping throws, nothing is stored, and withLock still
                // releases the mutex before the error propagates.
                action(driver.driverId).let(RecordingPauseScheduleResponse::toEntity)
                    .also { scheduledPauseDao.replaceScheduledPause(it) }
            }
        }
    }
}
