package com.dratetec.mobilesdk.recording.internal;

import unnamed.nz6;
import unnamed.t34;
import unnamed.wr2;

/**
 * This factory has no dependencies, so create() always returns one shared factory.
 */
public final class ModuleFactory implements wr2 {
  @Override
  public Object get() {
    // The result is not cached. Each get() or provideInstance() calls RetrofitModule.provideJson
    // again.
    return proxyProvideJson();
  }

  public t34 provideInstance() {
    return proxyProvideJson();
  }

  public static ModuleFactory create() {
    return InstanceHolder.getInstance();
  }

  public static t34 proxyProvideJson() {
    return nz6.d(RetrofitModule.INSTANCE.provideJson());
  }

  /**
   * INSTANCE is built when this holder class is first initialised, which the JVM does once and
   * thread-safely.
   */
  public static final class InstanceHolder {
    private static final ModuleFactory INSTANCE = new ModuleFactory();

    private InstanceHolder() {}

    public static ModuleFactory getInstance() {
      return INSTANCE;
    }
  }
}
