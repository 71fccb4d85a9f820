package com.dratetec.mobilesdk.core.internal;

import unnamed.ProviderFactory2;
import unnamed.ProvisionChecks;
import unnamed.TaskScope;
import unnamed.TaskScopes;

/**
 * The factory is stateless, so create() always returns the one shared instance.
 */
public final class DefaultSingletonFactory implements ProviderFactory2 {
  @Override
  public Object get() {
    return provideDefault();
  }

  public final TaskScope provide() {
    return provideDefault();
  }

  /**
   * Always returns the static TaskScopes.defaultScope, so every caller shares one scope.
   */
  public static TaskScope provideDefault() {
    return ProvisionChecks.checkProvided(TaskScopes.defaultScope);
  }

  public static DefaultSingletonFactory create() {
    return InstanceHolder.instance();
  }

  /**
   * The holder's instance is created when instance() is first called, and class initialisation
   * makes that single construction thread-safe.
   */
  public static final class InstanceHolder {
    private static final DefaultSingletonFactory INSTANCE = new DefaultSingletonFactory();

    private InstanceHolder() {
    }

    public static DefaultSingletonFactory instance() {
      return INSTANCE;
    }
  }
}
