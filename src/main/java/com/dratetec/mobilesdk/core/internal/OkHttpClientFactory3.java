/*
 * Dagger factory that derives one OkHttpClient from another through
 * NetworkModule.provideDispatchedOkHttpClient. get() resolves the input client on each call and
 * passes it to newInstance.
 */
package com.dratetec.mobilesdk.core.internal;

import com.dratetec.mobilesdk.core.internal.di.module.NetworkModule;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientFactory3 implements Factory<OkHttpClient> {
  /**
   * Supplies the base client handed to NetworkModule. The factory's own output has the same
   * OkHttpClient type.
   */
  private final Provider<OkHttpClient> clientProvider;

  public OkHttpClientFactory3(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpClient get() {
    return newInstance(clientProvider.get());
  }

  public static OkHttpClientFactory3 create(Provider<OkHttpClient> clientProvider) {
    return new OkHttpClientFactory3(clientProvider);
  }

  /**
   * The module result passes through Preconditions.checkNotNullFromProvides.
   */
  public static OkHttpClient newInstance(OkHttpClient client) {
    // A null from the module method raises a NullPointerException here, when the client is
    // resolved.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDispatchedOkHttpClient(client));
  }
}
