package com.dratetec.mobilesdk.core.internal.di.module;

import com.dratetec.mobilesdk.core.internal.Compressor;
import com.dratetec.mobilesdk.core.internal.GzipCompressor;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;

public final class CompressorFactory implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideCompressorInstance();
  }

  /**
   * The factory carries no state, so create() hands back the holder's one instance.
   */
  public static CompressorFactory create() {
    return CompressorHolder.getInstance();
  }

  /**
   * The Compressor implementation is fixed to GzipCompressor, and each call constructs a new one.
   */
  public static Compressor provideCompressor() {
    return ProvisionChecks.checkNotNull(new GzipCompressor());
  }

  public final Compressor provideCompressorInstance() {
    return provideCompressor();
  }

  public static final class CompressorHolder {
    private static final CompressorFactory INSTANCE = new CompressorFactory();

    private CompressorHolder() {}

    public static CompressorFactory getInstance() {
      return INSTANCE;
    }
  }
}
