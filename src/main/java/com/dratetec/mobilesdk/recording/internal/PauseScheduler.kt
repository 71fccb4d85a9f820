/*
 * Contract for observing, refreshing, setting and cancelling a scheduled pause: a nullable flow
 * plus suspend mutators.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause

import kotlinx.coroutines.flow.Flow

internal interface PauseScheduler {

    val scheduledPause: Flow<ScheduledPause?>

    suspend fun refresh()

    suspend fun schedulePause(pause: ScheduledPause)

    suspend fun cancelPause()
}
