/*
 * Dagger factory for LogUploader. It keeps six providers and resolves all of them on each get(),
 * then passes the values positionally to newInstance, which calls the LogUploader constructor. No
 * module method or null check sits on this path, because the result comes straight from a
 * constructor.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager;
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploadApi;
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploader;

import javax.inject.Provider;

import unnamed.Base64Encoder;
import unnamed.CoroutineDispatchers;
import dagger.internal.Factory;

/**
 * Builds a LogUploader from six dependencies: a CoroutineDispatchers, the upload API, the token store,
 * app info, a Base64 encoder and a compressor. Each get() creates a new uploader.
 */
public final class RemoteLoggerServiceFactory implements Factory<LogUploader> {
  /**
   * Despite its name, this field holds the CoroutineDispatchers provider. Its value is the
   * uploader's first constructor argument.
   */
  private final Provider<CoroutineDispatchers> productSourceProvider;

  /**
   * Supplies the LogUploadApi, the second constructor argument.
   */
  private final Provider<LogUploadApi> logUploadApiProvider;

  /**
   * Supplies the TokenStore, the third constructor argument.
   */
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<AppInfoManager> appInfoManagerProvider;

  private final Provider<Base64Encoder> base64EncoderProvider;

  /**
   * Supplies the Compressor, the last of the six constructor arguments.
   */
  private final Provider<Compressor> compressorProvider;

  public RemoteLoggerServiceFactory(Provider<CoroutineDispatchers> productSourceProvider,
      Provider<LogUploadApi> logUploadApiProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<AppInfoManager> appInfoManagerProvider,
      Provider<Base64Encoder> base64EncoderProvider, Provider<Compressor> compressorProvider) {
    this.productSourceProvider = productSourceProvider;
    this.logUploadApiProvider = logUploadApiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.appInfoManagerProvider = appInfoManagerProvider;
    this.base64EncoderProvider = base64EncoderProvider;
    this.compressorProvider = compressorProvider;
  }

  @Override
  public LogUploader get() {
    // The providers are resolved left to right in constructor order. If any provider's get()
    // throws, the exception propagates and no uploader is built.
    return newInstance(productSourceProvider.get(), logUploadApiProvider.get(), tokenStoreProvider.get(), appInfoManagerProvider.get(), base64EncoderProvider.get(), compressorProvider.get());
  }

  public static RemoteLoggerServiceFactory create(Provider<CoroutineDispatchers> productSourceProvider,
      Provider<LogUploadApi> logUploadApiProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<AppInfoManager> appInfoManagerProvider,
      Provider<Base64Encoder> base64EncoderProvider, Provider<Compressor> compressorProvider) {
    return new RemoteLoggerServiceFactory(productSourceProvider, logUploadApiProvider, tokenStoreProvider, appInfoManagerProvider, base64EncoderProvider, compressorProvider);
  }

  public static LogUploader newInstance(CoroutineDispatchers productSourceProvider,
      LogUploadApi logUploadApiProvider, TokenStore tokenStoreProvider,
      AppInfoManager appInfoManagerProvider, Base64Encoder base64EncoderProvider,
      Compressor compressorProvider) {
    // The parameter names mirror the fields, not the types, so productSourceProvider here is a
    // CoroutineDispatchers value.
    return new LogUploader(productSourceProvider, logUploadApiProvider, tokenStoreProvider, appInfoManagerProvider, base64EncoderProvider, compressorProvider);
  }
}
