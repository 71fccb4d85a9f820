/*
 * Value holding the id, model descriptor, temporary and destination directories, and file name of
 * one model save.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.ModelIdentifier as ModelDescriptor

internal data class ModelSaveRequest(
  val id: Int,
  val modelDescriptor: ModelDescriptor,
  val tempDirectory: String,
  val destinationDirectory: String,
  val fileName: String,
)
