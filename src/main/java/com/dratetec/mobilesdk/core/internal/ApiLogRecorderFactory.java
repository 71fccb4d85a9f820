/*
 * Supplies a new PushMessageReceiver built around a Json instance: get() resolves the Json
 * provider on every call and hands the result to the static createApiLogRecorder, which can also
 * be called directly when a Json is already at hand.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;
import dagger.internal.Factory;

public final class ApiLogRecorderFactory implements Factory {
  private final Provider<Json> transportProvider;

  public ApiLogRecorderFactory(Provider<Json> transportProvider) {
    this.transportProvider = transportProvider;
  }

  @Override
  public PushMessageReceiver get() {
    return createApiLogRecorder(transportProvider.get());
  }

  public static ApiLogRecorderFactory create(Provider<Json> transportProvider) {
    return new ApiLogRecorderFactory(transportProvider);
  }

  public static PushMessageReceiver createApiLogRecorder(Json transport) {
    return new PushMessageReceiver(transport);
  }
}
