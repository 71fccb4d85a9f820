/*
 * Wraps a ScoreManager so that each call goes to the delegate through the logFlow or logSuspend
 * helpers with the given ApiLogger. The two stream getters build their logged flow once, lazily,
 * and return that same instance on every later call. In contrast, getRelatedDriverScore wraps a
 * fresh delegate flow on each call.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.ubi.api.score.ScoreManager
import unnamed.shareInScope
import kotlinx.coroutines.CoroutineScope

/**
 * Logging adapter over [ScoreManager]: every call goes straight to the delegate and is
 * logged through [ApiLog]; the driving score and related drivers' scores flows are shared
 * in the given scope.
 */
internal class LoggingScoreManager(
    private val delegate: ScoreManager,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope,
) : ScoreManager {

    /**
     * Not cached: each call asks the delegate for a new flow and logs it with driverId as its only
     * input.
     */
    override fun getRelatedDriverScore(driverId: String) =
        logFlow(
            delegate.getRelatedDriverScore(driverId), apiLogger, "getRelatedDriverScore",
            inputs = mapOf("driverId" to driverId),
        )

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create a single flow;
     * scope is captured here and first used on that first access, not at construction.
     */
    private val drivingScoreFlow by lazy {
        delegate.getDrivingScore().logFlow(apiLogger, "drivingScore").shareInScope(scope)
    }

    private val relatedDriversScoresFlow by lazy {
        delegate.getRelatedDriversScores().logFlow(apiLogger, "relatedDriversScore").shareInScope(scope)
    }

    override fun getDrivingScore() = drivingScoreFlow

    override fun getRelatedDriversScores() = relatedDriversScoresFlow

    override suspend fun refreshDrivingScore() =
        logSuspend(apiLogger, "refreshDrivingScore") { delegate.refreshDrivingScore() }

    override suspend fun refreshRelatedDriversScores() =
        logSuspend(apiLogger, "refreshRelatedDriverScores") { delegate.refreshRelatedDriversScores() }
}
