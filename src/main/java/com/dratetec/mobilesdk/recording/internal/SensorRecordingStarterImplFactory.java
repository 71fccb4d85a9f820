/*
 * Assembles a SensorRecordingStarterImpl from a MessageSource and an EngineController, both drawn
 * from injected providers. create() only stores the providers and resolves nothing; get() fetches
 * both values and builds a fresh starter on every call.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.MessageSource;
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SensorRecordingStarterImplFactory implements Factory {
  private final Provider<MessageSource> messageSourceProvider;

  private final Provider<EngineController> controllerProvider;

  public SensorRecordingStarterImplFactory(Provider<MessageSource> messageSourceProvider,
      Provider<EngineController> controllerProvider) {
    this.messageSourceProvider = messageSourceProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public final SensorRecordingStarterImpl get() {
    // Java evaluates arguments left to right, so the message source is resolved before the engine
    // controller on each call.
    return newInstance(messageSourceProvider.get(), controllerProvider.get());
  }

  public static SensorRecordingStarterImplFactory create(Provider<MessageSource> messageSourceProvider,
      Provider<EngineController> controllerProvider) {
    return new SensorRecordingStarterImplFactory(messageSourceProvider, controllerProvider);
  }

  public static SensorRecordingStarterImpl newInstance(MessageSource messageSource,
      EngineController controller) {
    // Constructor arguments are positional: the message source comes first and the controller
    // second.
    return new SensorRecordingStarterImpl(messageSource, controller);
  }
}
