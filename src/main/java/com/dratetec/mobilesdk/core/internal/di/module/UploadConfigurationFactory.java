/*
 * Supplies the UploadConfiguration from LoggingModule.Companion.provideLogConfig(), which is
 * called again on every get(). The factory needs no inputs, so create() returns the one instance
 * held by UploadConfigurationHolder.
 */
package com.dratetec.mobilesdk.core.internal.di.module;

import com.dratetec.mobilesdk.core.internal.UploadConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UploadConfigurationFactory implements Factory {
  @Override
  public Object get() {
    return provideUploadConfigurationInstance();
  }

  public static UploadConfigurationFactory create() {
    return UploadConfigurationHolder.getInstance();
  }

  public static UploadConfiguration provideUploadConfiguration() {
    // A null configuration throws NullPointerException here rather than reaching the caller.
    return Preconditions.checkNotNull(LoggingModule.Companion.provideLogConfig());
  }

  public final UploadConfiguration provideUploadConfigurationInstance() {
    return provideUploadConfiguration();
  }

  public static final class UploadConfigurationHolder {
    /**
     * Initialized once, on the JVM's first access to the holder.
     */
    private static final UploadConfigurationFactory INSTANCE = new UploadConfigurationFactory();

    private UploadConfigurationHolder() {}

    public static UploadConfigurationFactory getInstance() {
      return INSTANCE;
    }
  }
}
