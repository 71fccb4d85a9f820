/*
 * Declares one suspending purge of tick files for a given TickFilePurgeScope.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model.TickFilePurgeScope

interface TickFilePurger {
    suspend fun purge(scope: TickFilePurgeScope)
}
