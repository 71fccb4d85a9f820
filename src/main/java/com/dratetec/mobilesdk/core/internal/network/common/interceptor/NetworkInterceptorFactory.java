package com.dratetec.mobilesdk.core.internal.network.common.interceptor;

import com.dratetec.mobilesdk.core.internal.ServerErrorInterceptor;

import dagger.internal.Factory;

/**
 * Supplies a new ServerErrorInterceptor on each get(); the base client of the core graph takes it.
 */
public final class NetworkInterceptorFactory implements Factory<ServerErrorInterceptor> {
  private static final NetworkInterceptorFactory INSTANCE = new NetworkInterceptorFactory();

  @Override
  public ServerErrorInterceptor get() {
    return newInstance();
  }

  public static NetworkInterceptorFactory create() {
    return INSTANCE;
  }

  public static ServerErrorInterceptor newInstance() {
    return new ServerErrorInterceptor();
  }
}
