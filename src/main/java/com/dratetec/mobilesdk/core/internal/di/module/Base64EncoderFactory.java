/*
 * Hands out Base64Encoder objects to the Dagger graph. create() returns one factory shared through
 * a lazily loaded holder class, while each get() constructs a new DefaultBase64Encoder, so callers
 * share the factory but never an encoder.
 */
package com.dratetec.mobilesdk.core.internal.di.module;

import unnamed.Base64Encoder;
import unnamed.DefaultBase64Encoder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Base64EncoderFactory implements Factory {
  @Override
  public Object get() {
    return provideBase64EncoderInstance();
  }

  public static Base64EncoderFactory create() {
    return Base64EncoderHolder.getInstance();
  }

  public static Base64Encoder provideBase64Encoder() {
    return Preconditions.checkNotNull(new DefaultBase64Encoder());
  }

  public final Base64Encoder provideBase64EncoderInstance() {
    return provideBase64Encoder();
  }

  public static final class Base64EncoderHolder {
    /**
     * Created once, when the JVM first initializes the holder class, which happens on its first
     * access.
     */
    private static final Base64EncoderFactory INSTANCE = new Base64EncoderFactory();

    private Base64EncoderHolder() {}

    public static Base64EncoderFactory getInstance() {
      return INSTANCE;
    }
  }
}
