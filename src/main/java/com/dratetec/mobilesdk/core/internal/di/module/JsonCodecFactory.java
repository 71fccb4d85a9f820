/*
 * Supplies the kotlinx.serialization Json instance by asking NetworkModule.INSTANCE.provideJson()
 * on every get(), with no caching here. create() returns one shared factory from JsonCodecHolder.
 */
package com.dratetec.mobilesdk.core.internal.di.module;

import kotlinx.serialization.json.Json;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JsonCodecFactory implements Factory {
  @Override
  public Object get() {
    return provideJsonCodecInstance();
  }

  public static JsonCodecFactory create() {
    return JsonCodecHolder.getInstance();
  }

  public static Json provideJsonCodec() {
    // A null from NetworkModule throws NullPointerException here.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideJson());
  }

  public final Json provideJsonCodecInstance() {
    return provideJsonCodec();
  }

  public static final class JsonCodecHolder {
    private static final JsonCodecFactory INSTANCE = new JsonCodecFactory();

    private JsonCodecHolder() {}

    public static JsonCodecFactory getInstance() {
      return INSTANCE;
    }
  }
}
