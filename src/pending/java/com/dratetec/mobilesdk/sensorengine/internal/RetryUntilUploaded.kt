/*
 * Calls forEachFile with a FileNameMatchPredicate on filterEngineStatus until it returns true,
 * pausing 100 ms after each false result. It never returns otherwise.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay

internal class RetryUntilUploaded(
    private val owner: FilterEngineRunner,
    private val filterEngineStatus: String
) {
    suspend operator fun invoke() {
        var success = false
        while (!success) {
            success = owner.filterEngineManager.forEachFile(FileNameMatchPredicate(filterEngineStatus))
            if (!success) {
                delay(100L)
            }
        }
    }
}
