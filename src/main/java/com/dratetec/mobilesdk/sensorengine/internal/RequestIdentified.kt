/*
 * Marks a type that carries a string request identifier.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface RequestIdentified {
  val requestId: String
}
