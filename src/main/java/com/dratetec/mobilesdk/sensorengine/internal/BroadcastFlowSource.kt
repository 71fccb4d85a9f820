/*
 * Declares a source that turns broadcast specs into one merged flow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

interface BroadcastFlowSource {
    fun observeBroadcasts(vararg broadcasts: BroadcastSpec): Flow<Any?>
}
