package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.ApiLog
import com.dratetec.mobilesdk.ubi.api.score.ScoreManager
import unnamed.i2a
import unnamed.ki1

/**
 * Logging adapter over [ScoreManager]: every call goes straight to the delegate and is
 * logged through [ApiLog]; the driving score and related drivers' scores flows are shared
 * in the given scope.
 */
class LoggingScoreManager(
    private val delegate: ScoreManager,
    private val apiLogger: ApiLogger,
    scope: ki1,
) : ScoreManager {

    /**
     * Not lazy: each call wraps a fresh delegate flow and logs the driverId it was asked for.
     */
    override fun getRelatedDriverScore(driverId: String) =
        ApiLog.logFlow(
            delegate.getRelatedDriverScore(driverId), apiLogger, "getRelatedDriverScore",
            inputs = mapOf("driverId" to driverId),
        )

    /**
     * Built once on first read and reused after that; later reads do not wrap the delegate again.
     */
    override val drivingScore by lazy {
        i2a.a(ApiLog.logFlow(delegate.drivingScore, apiLogger, "drivingScore"), scope)
    }

    /**
     * Same as drivingScore: built only on first read, then the same instance is returned.
     */
    override val relatedDriversScores by lazy {
        i2a.a(ApiLog.logFlow(delegate.relatedDriversScores, apiLogger, "relatedDriversScore"), scope)
    }

    override suspend fun refreshDrivingScore() =
        ApiLog.logSuspend(apiLogger, "refreshDrivingScore") { delegate.refreshDrivingScore() }

    override suspend fun refreshRelatedDriversScores() =
        ApiLog.logSuspend(apiLogger, "refreshRelatedDriverScores") { delegate.refreshRelatedDriversScores() }
}
