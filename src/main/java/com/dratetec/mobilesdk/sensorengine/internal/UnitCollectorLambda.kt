/*
 * Suspendable callable that accepts Unit and does nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class UnitCollectorLambda {
  public suspend operator fun invoke(unit: Unit): Unit {
  }
}
