package com.dratetec.mobilesdk.core.internal.di.module;

import unnamed.CoroutineScopes;
import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;
import unnamed.SdkCoroutineScope;

/**
 * Returns the CoroutineScopes.DEFAULT field instead of building a scope, so every consumer gets
 * whatever object that field holds.
 */
public final class SdkCoroutineScopeFactory implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideSdkCoroutineScopeInstance();
  }

  /**
   * The factory has no state, so create() reuses the holder's instance.
   */
  public static SdkCoroutineScopeFactory create() {
    return SdkCoroutineScopeHolder.getInstance();
  }

  public static SdkCoroutineScope provideSdkCoroutineScope() {
    return ProvisionChecks.checkNotNull(CoroutineScopes.DEFAULT);
  }

  public final SdkCoroutineScope provideSdkCoroutineScopeInstance() {
    return provideSdkCoroutineScope();
  }

  public static final class SdkCoroutineScopeHolder {
    private static final SdkCoroutineScopeFactory INSTANCE = new SdkCoroutineScopeFactory();

    private SdkCoroutineScopeHolder() {}

    public static SdkCoroutineScopeFactory getInstance() {
      return INSTANCE;
    }
  }
}
