package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/**
 * Values on the flow are nullable Unit. Triggering is a suspend call.
 */
interface UploadTrigger {
  public val flow: Flow<Unit?>

  public suspend fun trigger()
}
