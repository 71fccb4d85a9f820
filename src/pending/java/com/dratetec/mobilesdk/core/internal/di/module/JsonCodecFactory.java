package com.dratetec.mobilesdk.core.internal.di.module;

import unnamed.JsonCodec;
import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * Stateless, so create() always returns the holder's single instance rather than a new factory.
 */
public final class JsonCodecFactory implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideJsonCodecInstance();
  }

  public static JsonCodecFactory create() {
    return JsonCodecHolder.getInstance();
  }

  /**
   * Each call asks NetworkModule.INSTANCE.provideJson() again.
   */
  public static JsonCodec provideJsonCodec() {
    return ProvisionChecks.checkNotNull(NetworkModule.INSTANCE.provideJson());
  }

  public final JsonCodec provideJsonCodecInstance() {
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
