/*
 * Declares one suspending operation, execute, that implementers run on demand.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface Flushable {
  suspend fun execute()
}
