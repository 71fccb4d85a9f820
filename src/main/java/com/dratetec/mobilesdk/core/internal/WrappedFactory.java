/*
 * Supplies a ServerTimeInterceptor that NetworkModule.Companion builds from a ServerTimeListener.
 * get() resolves the listener on each call and delegates to the static provideWrapped, whose null
 * check turns a null result into a NullPointerException.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WrappedFactory implements Factory {
  private final Provider<ServerTimeListener> sourceProvider;

  public WrappedFactory(Provider<ServerTimeListener> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ServerTimeInterceptor get() {
    return provideWrapped(sourceProvider.get());
  }

  public static WrappedFactory create(Provider<ServerTimeListener> sourceProvider) {
    return new WrappedFactory(sourceProvider);
  }

  public static ServerTimeInterceptor provideWrapped(ServerTimeListener source) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideServerTimeInterceptor(source));
  }
}
