package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Flow

/**
 * Values on the flow are nullable Unit. Triggering is a suspend call.
 */
internal interface UploadTrigger {
  public val flow: Flow<Unit?>

  public suspend fun trigger()
}
