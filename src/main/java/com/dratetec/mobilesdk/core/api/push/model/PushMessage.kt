/*
 * Holds a push message as an id plus its payload as one string.
 */
package com.dratetec.mobilesdk.core.api.push.model

data class PushMessage(
  val id: String,
  val data: String
)
