/*
 * Produces the Retrofit client from the core configuration, the OkHttpClient and the Json
 * serializer, resolving all three only when get() runs and passing them to NetworkModule2.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import kotlinx.serialization.json.Json;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The ubi Retrofit of NetworkModule2.provideRetrofit, on the configured base URL. */
public final class RetrofitFactory implements Factory<Retrofit> {
  /**
   * Providers rather than values, so the configuration, HTTP client and serializer are fetched at
   * get() time, not when the factory is built.
   */
  private final Provider<TrueMotionCoreConfiguration> configurationProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Json> jsonProvider;

  public RetrofitFactory(Provider<TrueMotionCoreConfiguration> configurationProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<Json> jsonProvider) {
    this.configurationProvider = configurationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // Each call fetches the three inputs afresh and asks the module again; no Retrofit is cached
    // here.
    return provideRetrofit(configurationProvider.get(), okHttpClientProvider.get(), jsonProvider.get());
  }

  public static Retrofit provideRetrofit(TrueMotionCoreConfiguration configuration, OkHttpClient okHttpClient, Json json) {
    // A null from the module throws NullPointerException instead of reaching the injected code.
    return Preconditions.checkNotNullFromProvides(NetworkModule2.INSTANCE.provideRetrofit(configuration, okHttpClient, json));
  }
}
