/*
 * Dagger factory for the kotlinx Json value built by RetrofitModule: create hands out one shared
 * factory object through the nested holder, and getApiService and get both return whatever
 * provideApiService produces.
 */
package com.dratetec.mobilesdk.common.internal;

import dagger.internal.Preconditions;
import kotlinx.serialization.json.Json;
import dagger.internal.Factory;

public final class ApiServiceFactory implements Factory {
  public static ApiServiceFactory create() {
    return SingletonHolder.getInstance();
  }

  /**
   * Every call goes to RetrofitModule.provideJson again, passed through Preconditions.checkNotNullFromProvides. Nothing is cached
   * in this class.
   */
  public static Json provideApiService() {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.INSTANCE.provideJson());
  }

  public final Json getApiService() {
    return provideApiService();
  }

  @Override
  public final Object get() {
    return provideApiService();
  }

  public static final class SingletonHolder {
    /**
     * Initialised when SingletonHolder is first loaded, which the JVM does once even under
     * concurrent first calls, so each create() call returns this same object.
     */
    private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    private SingletonHolder() {
    }

    public static ApiServiceFactory getInstance() {
      return INSTANCE;
    }
  }
}
