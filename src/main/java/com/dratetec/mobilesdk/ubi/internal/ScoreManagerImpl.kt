package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.score.ScoreManager
import javax.inject.Inject

/**
 * Implementation of the [ScoreManager] interface.
 *
 * This class provides access to driving score information by delegating to an underlying
 * [DrivingScoreRepository].
 *
 * @param repository The [DrivingScoreRepository] responsible for score-related information.
 */
internal class ScoreManagerImpl @Inject constructor(
    private val repository: DrivingScoreRepository
) : ScoreManager {

    /**
     * Provides a flow of the current user's driving score.
     *
     * This property delegates to [DrivingScoreRepository.drivingScore].
     */
    override fun getDrivingScore()
        = repository.drivingScore

    /**
     * Provides a flow of the scores of the related drivers.
     *
     * This property delegates to [DrivingScoreRepository.drivingScoreStream].
     */
    override fun getRelatedDriversScores()
        = repository.drivingScoreStream

    /**
     * Retrieves the score of a specific related driver, identified by their [driverId].
     *
     * This function delegates the call to the `getRelatedDriverScore` method of the
     * [DrivingScoreRepository].
     *
     * @param driverId The unique identifier of the related driver to retrieve.
     */
    override fun getRelatedDriverScore(driverId: String) = repository.getRelatedDriverScore(driverId)

    /**
     * Triggers a refresh of the current user's driving score.
     *
     * This suspend function delegates to [DrivingScoreRepository.refreshDrivingScore].
     */
    override suspend fun refreshDrivingScore() {
        // Only the current user's score is refreshed. Related drivers' scores are left as they
        // are.
        repository.refreshDrivingScore()
    }

    /**
     * Triggers a refresh of the related drivers' driving scores.
     * This suspend function delegates the operation to [DrivingScoreRepository.clearDrivingScores].
     */
    override suspend fun refreshRelatedDriversScores() {
        // Related-driver scores are refreshed by clearing the repository's stored scores. No
        // refresh method is called here, so reloading depends on what the repository does after
        // the clear.
        repository.clearDrivingScores()
    }
}
