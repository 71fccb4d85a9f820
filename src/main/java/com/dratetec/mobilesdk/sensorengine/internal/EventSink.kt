/*
 * Receiver for events passed in as string-keyed maps of values.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface EventSink {

  fun onEvent(event: Map<String, Any?>)
}
