/*
 * Supplies DefaultBackoff objects to Dagger. get(), newInstance() and provideInstance() each build
 * a fresh instance, so no backoff state is shared between callers. create() hands out the single
 * factory held by InstanceHolder.
 */
package com.dratetec.mobilesdk.core.internal.devicestate;

import com.dratetec.mobilesdk.core.internal.DefaultBackoff;

import dagger.internal.Factory;

public final class DeviceInfoFactory implements Factory<DefaultBackoff> {
  @Override
  public DefaultBackoff get() {
    return newInstance();
  }

  public static DeviceInfoFactory create() {
    return InstanceHolder.getInstance();
  }

  public static DefaultBackoff newInstance() {
    return new DefaultBackoff();
  }

  public DefaultBackoff provideInstance() {
    return new DefaultBackoff();
  }

  public static final class InstanceHolder {
    private static final DeviceInfoFactory INSTANCE = new DeviceInfoFactory();

    private InstanceHolder() {
    }

    public static DeviceInfoFactory getInstance() {
      return INSTANCE;
    }
  }
}
