/*
 * Creates a SensorHardBrakeDetector bound to a ToggleController from the injected provider; each
 * get() resolves the controller and constructs a new detector.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorHardBrakeDetectorFactory implements Factory {
  private final Provider<ToggleController> controllerProvider;

  public SensorHardBrakeDetectorFactory(Provider<ToggleController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public final SensorHardBrakeDetector get() {
    // No null check is made on the controller; the detector constructor receives whatever the
    // provider returns.
    return newInstance(controllerProvider.get());
  }

  public static SensorHardBrakeDetectorFactory create(Provider<ToggleController> controllerProvider) {
    return new SensorHardBrakeDetectorFactory(controllerProvider);
  }

  /**
   * Static path for callers that already hold a controller, bypassing the Provider lookup.
   */
  public static SensorHardBrakeDetector newInstance(ToggleController controller) {
    return new SensorHardBrakeDetector(controller);
  }
}
