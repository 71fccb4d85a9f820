package com.dratetec.mobilesdk.core.internal.sdkversion;

import com.dratetec.mobilesdk.core.internal.SdkInfoRegistry;

import unnamed.ProviderFactory2;

/**
 * Every get() makes a new, separate SdkInfoRegistry. Only the factory object is shared, through
 * the holder's INSTANCE, which is created once at class initialization.
 */
public final class SdkInfoRegistryFactory implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideSdkInfoRegistryInstance();
  }

  public static SdkInfoRegistryFactory create() {
    return SdkInfoRegistryHolder.getInstance();
  }

  public static SdkInfoRegistry provideSdkInfoRegistry() {
    return new SdkInfoRegistry();
  }

  public final SdkInfoRegistry provideSdkInfoRegistryInstance() {
    return provideSdkInfoRegistry();
  }

  public static final class SdkInfoRegistryHolder {
    private static final SdkInfoRegistryFactory INSTANCE = new SdkInfoRegistryFactory();

    private SdkInfoRegistryHolder() {}

    public static SdkInfoRegistryFactory getInstance() {
      return INSTANCE;
    }
  }
}
