package com.dratetec.mobilesdk.recording.internal;

import java.security.SecureRandom;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

/**
 * create() always returns the one holder instance rather than a new factory.
 */
public final class SecureRandomProvider implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideSecureRandom();
  }

  public static SecureRandomProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static SecureRandom provideSecureRandom() {
    return (SecureRandom) ProvisionChecks.checkNotNull(RecordingModule.Companion.provideSecureRandom());
  }

  /**
   * Takes the same path as get(), but the result is typed as SecureRandom instead of Object.
   */
  public SecureRandom secureRandom() {
    return provideSecureRandom();
  }

  // Lazily initialized holder of the shared factory instance.
  public static final class InstanceHolder {
    private static final SecureRandomProvider INSTANCE = new SecureRandomProvider();

    private InstanceHolder() {}

    public static SecureRandomProvider instance() {
      return INSTANCE;
    }
  }
}
