/*
 * Contract to start, stop with an immediate flag, and flush a service.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface ServiceController {
  fun start()

  fun stop(immediate: Boolean)

  fun flush()
}
