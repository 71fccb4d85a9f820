/*
 * Supplies ServerErrorInterceptor objects for the HTTP stack, with each get() constructing a fresh
 * interceptor. The factory takes no dependencies, so create() returns the single instance kept in
 * ServerErrorInterceptorHolder.
 */
package com.dratetec.mobilesdk.core.internal.network.common.interceptor;

import com.dratetec.mobilesdk.core.internal.ServerErrorInterceptor;

import dagger.internal.Factory;

public final class ServerErrorInterceptorFactory implements Factory {
  @Override
  public Object get() {
    return provideServerErrorInterceptorInstance();
  }

  public static ServerErrorInterceptorFactory create() {
    return ServerErrorInterceptorHolder.getInstance();
  }

  public static ServerErrorInterceptor provideServerErrorInterceptor() {
    // Constructing directly means no null check is needed, since new never yields null.
    return new ServerErrorInterceptor();
  }

  public final ServerErrorInterceptor provideServerErrorInterceptorInstance() {
    return provideServerErrorInterceptor();
  }

  public static final class ServerErrorInterceptorHolder {
    /**
     * Created once, on first initialization of the holder class.
     */
    private static final ServerErrorInterceptorFactory INSTANCE = new ServerErrorInterceptorFactory();

    private ServerErrorInterceptorHolder() {}

    public static ServerErrorInterceptorFactory getInstance() {
      return INSTANCE;
    }
  }
}
