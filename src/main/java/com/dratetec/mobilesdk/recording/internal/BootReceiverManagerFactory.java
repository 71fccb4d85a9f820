/*
 * Creates a BootReceiverManager from an Android Context: get reads the Context from its provider
 * at call time and passes it to newInstance, so each call yields a separate manager built on
 * whatever Context the provider supplies.
 */
package com.dratetec.mobilesdk.recording.internal;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BootReceiverManagerFactory implements Factory {
  private final Provider<Context> contextProvider;

  public BootReceiverManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BootReceiverManager get() {
    return newInstance(contextProvider.get());
  }

  public static BootReceiverManagerFactory create(Provider<Context> contextProvider) {
    return new BootReceiverManagerFactory(contextProvider);
  }

  public static BootReceiverManager newInstance(Context context) {
    return new BootReceiverManager(context);
  }
}
