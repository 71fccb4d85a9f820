/*
 * Wraps a driving detector so that its isDriving values are logged. One logged upstream is shared,
 * in the supplied scope, by every collector.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.recording.api.drivingdetector.DrivingDetector

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.shareInScope

internal class LoggedDrivingDetector(
    private val delegate: DrivingDetector,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope,
) : DrivingDetector {

    // Built once and shared in the given scope.
    private val drivingStatus: Flow<Boolean?> by lazy {
        delegate.isDriving.logFlow(apiLogger, "isDriving")
            .shareInScope(scope)
    }

    /**
     * Every read returns the same lazily built flow instead of building a new logged chain.
     */
    override val isDriving: Flow<Boolean?> get() = drivingStatus
}
