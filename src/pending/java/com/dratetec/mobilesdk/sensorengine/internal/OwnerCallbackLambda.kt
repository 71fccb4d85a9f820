/*
 * A suspending block that calls the scheduler's enqueueUploadWork when invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal fun UploadWorkScheduler.enqueueUploadWorkBlock(): suspend () -> Unit = {
  enqueueUploadWork()
}
