package com.dratetec.mobilesdk.common.internal;

import unnamed.nz6;
import unnamed.t34;
import unnamed.wr2;

/**
 * The factory keeps no state. create() always returns the same shared instance.
 */
public final class ApiServiceFactory implements wr2 {
  public static ApiServiceFactory create() {
    return SingletonHolder.getInstance();
  }

  /**
   * Every call goes to RetrofitModule.provideJson again, passed through nz6.d. Nothing is cached
   * in this class.
   */
  public static t34 provideApiService() {
    return nz6.d(RetrofitModule.INSTANCE.provideJson());
  }

  public final t34 getApiService() {
    return provideApiService();
  }

  @Override
  public final Object get() {
    return provideApiService();
  }

  public static final class SingletonHolder {
    private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    private SingletonHolder() {
    }

    public static ApiServiceFactory getInstance() {
      return INSTANCE;
    }
  }
}
