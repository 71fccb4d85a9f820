package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/**
 * The flow carries the trigger's states. Triggering is a suspend call.
 */
interface UploadTrigger {
  public fun getFlow(): Flow<Any>

  public suspend fun trigger()
}
