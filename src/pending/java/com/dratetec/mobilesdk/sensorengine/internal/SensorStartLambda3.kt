/*
 * Suspends while running the execute step of the controller's wake lock controller.
 */
package com.dratetec.mobilesdk.sensorengine.internal

public class SensorStartLambda3(
  public val controller: SensorEngineController
) {

  public suspend fun invoke() {
    controller.wakeLockController.execute()
  }
}
