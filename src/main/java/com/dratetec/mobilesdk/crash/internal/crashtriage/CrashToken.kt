/*
 * Serializable record tying a crash id to a task token and a correlation id.
 */
package com.dratetec.mobilesdk.crash.internal.crashtriage

import kotlinx.serialization.Serializable

@Serializable
public data class CrashToken(
  val crashId: String,
  val taskToken: String,
  val correlationId: String,
)
