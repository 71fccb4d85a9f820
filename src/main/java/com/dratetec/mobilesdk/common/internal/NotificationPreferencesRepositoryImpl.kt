package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.notification.model.NotificationPreferences
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import javax.inject.Inject
import unnamed.CoroutineDispatchers as MotionSenseCoroutineDispatchers

/**
 * Each read of notificationPreferences builds a new flow over the cache. Repeated identical
 * snapshots are skipped, and a slow collector gets only the newest. An empty table yields
 * everything disabled.
 */
internal class NotificationPreferencesRepositoryImpl @Inject constructor(
    private val notificationService: PushPreferencesApi,
    private val notificationPreferenceDao: NotificationPreferenceDao,
    private val authenticationManager: AuthenticationManager,
    private val dispatchers: MotionSenseCoroutineDispatchers,
) : NotificationPreferencesRepository {
    /** Gets the flow of notification preferences from the local cache */
    override val notificationPreferences: Flow<NotificationPreferences>
        get() = notificationPreferenceDao
            .observeAll()
            .distinctUntilChanged()
            .conflate()
            .map { entities -> entities.toNotificationPreferences() }
            .flowOn(dispatchers.primary)

    /** Fetches notification preferences from the network and overwrites the local cache */
    override suspend fun refresh() {
        withContext(dispatchers.primary) {
            // Suspends until a user is logged in, so requests always use that user's driver id.
            val state = authenticationManager.awaitLoggedIn()
            // Under common's read lock, which the sign-out's clear takes (DatabaseModule), so a
            // read under way is stored before the clear.
            DriverProfileRepository2.profileReads.withLock {
            val preferencesJson = notificationService.getPushPreferences(state.driverId)

            // If the request or parsing throws, this line is never reached and the previous cache
            // stays intact.
            storePreferences(preferencesJson)
            }
        }
    }

    override suspend fun updateNotificationPreferences(preferences: NotificationPreferences) {
        withContext(dispatchers.primary) {
            val state = authenticationManager.awaitLoggedIn()
            // Under common's read lock, as the read above, so a reply under way is stored before the clear.
            DriverProfileRepository2.profileReads.withLock {
            val jsonBody = preferences.toJsonObject()
            // The cache is filled from the server's reply, not from the preferences sent, so it
            // reflects what the server accepted.
            val preferenceRecords = notificationService.updatePushPreferences(state.driverId, jsonBody)

            storePreferences(preferenceRecords)
            }
        }
    }

    private suspend fun storePreferences(response: JsonObject) {
        val preferenceEntities = response.toEntities()
        notificationPreferenceDao.replaceAll(preferenceEntities)
    }
}
