/*
 * Functional interface reporting an Int size; a Kotlin lambda can implement it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

fun interface SizeProvider {
  fun size(): Int
}
