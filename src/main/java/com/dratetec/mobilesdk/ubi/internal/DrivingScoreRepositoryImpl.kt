package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn
import com.dratetec.mobilesdk.ubi.api.score.model.DrivingScore
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock
import unnamed.CoroutineDispatchers
import com.dratetec.mobilesdk.ubi.internal.DrivingScoreApi as DrivingScoreApiService

internal class DrivingScoreRepositoryImpl @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val dao: DrivingScoreStore,
    private val service: DrivingScoreApiService,
    private val dispatchers: CoroutineDispatchers,
) : DrivingScoreRepository {
    override suspend fun refreshDrivingScore() = withContext(dispatchers.primaryItem) {
        // Suspends until a driver is logged in, so the fetch never runs without a driver id.
        val driverId = authenticationManager.awaitLoggedIn().driverId
        // Under the ubi store's read lock, which the sign-out's clear takes, so the clear of a
        // previous driver's store does not empty this driver's score read meanwhile.
        TripRepositoryImpl.tripReads.withLock {
        val response = service.fetchDrivingScore(driverId)
        val driving = response.data
        // A response with no data still calls replaceScore, passing null rather than skipping the
        // write.
        dao.replaceScore(driving?.let { driving.toEntity(driverId) })
        }
    }

    /**
     * Conflation means a slow collector receives only the latest list, and the mapping runs on
     * primaryItem.
     */
    override val drivingScoreStream: Flow<List<DrivingScore>>
        get() = dao.observeAllScores()
            .conflate()
            .map { entities -> entities.map { it.toDrivingScore() } }
            .flowOn(dispatchers.primaryItem)

    // Fetches the scores of related drivers, leaving out the logged-in driver, and stores them.
    override suspend fun clearDrivingScores() = withContext(dispatchers.primaryItem) {
        val driverId = authenticationManager.awaitLoggedIn().driverId
        // Under the ubi store's read lock, which the sign-out's clear takes (DatabaseModule), so a
        // read under way is stored before the clear.
        TripRepositoryImpl.tripReads.withLock {
        val response = service.fetchRelatedDrivingScores(driverId)
        dao.replaceScores(
            response.relatedDrivers
                .filter { it.driverId != null && it.driverId != driverId }
                .map { it.toRelatedEntity() },
        )
        }
    }

    /**
     * Only LoggedIn states pass. flatMapLatest switches to a new driver's rows on each login;
     * after logout the previous observation stays active.
     */
    override val drivingScore: Flow<DrivingScore?>
        get() = authenticationManager.state.filterIsInstance<AuthenticationState.LoggedIn>()
            .map { it.driverId }
            .flatMapLatest { driverId ->
                dao.observeScoresForDriver(driverId)
            }
            .distinctUntilChanged()
            .conflate()
            .map { it?.toDrivingScore() }
            .flowOn(dispatchers.primaryItem)

    /**
     * A missing row maps to null instead of failing.
     */
    override fun getRelatedDriverScore(driverId: String): Flow<DrivingScore?> =
        dao.observeDriverScoreHistory(driverId)
            .conflate()
            .map { entity -> entity?.toDrivingScore() }
            .flowOn(dispatchers.primaryItem)
}
