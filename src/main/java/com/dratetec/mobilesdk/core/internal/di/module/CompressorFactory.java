/*
 * Supplies Compressor objects, with each get() constructing a new GzipCompressor. create() returns
 * the single factory kept by CompressorHolder, so the factory is shared while the compressors are
 * not.
 */
package com.dratetec.mobilesdk.core.internal.di.module;

import com.dratetec.mobilesdk.core.internal.Compressor;
import com.dratetec.mobilesdk.core.internal.GzipCompressor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CompressorFactory implements Factory {
  @Override
  public Object get() {
    return provideCompressorInstance();
  }

  public static CompressorFactory create() {
    return CompressorHolder.getInstance();
  }

  public static Compressor provideCompressor() {
    return Preconditions.checkNotNull(new GzipCompressor());
  }

  public final Compressor provideCompressorInstance() {
    return provideCompressor();
  }

  public static final class CompressorHolder {
    /**
     * Built when the JVM first initializes CompressorHolder and never replaced afterwards.
     */
    private static final CompressorFactory INSTANCE = new CompressorFactory();

    private CompressorHolder() {}

    public static CompressorFactory getInstance() {
      return INSTANCE;
    }
  }
}
