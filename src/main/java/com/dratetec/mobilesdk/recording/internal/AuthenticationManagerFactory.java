/*
 * Supplies an AuthenticationManager by taking a TrueMotionCore from its provider on each get call
 * and passing it to CoreServicesModule.INSTANCE.provideAuthenticationManager, then checking the
 * result for null before returning it.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationManagerFactory implements Factory {
  private final Provider<TrueMotionCore> coreProvider;

  public AuthenticationManagerFactory(Provider<TrueMotionCore> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public AuthenticationManager get() {
    return provideAuthentication(coreProvider.get());
  }

  public static AuthenticationManagerFactory create(Provider<TrueMotionCore> coreProvider) {
    return new AuthenticationManagerFactory(coreProvider);
  }

  /**
   * Static, so a core already at hand can be used without a provider. If the module method returns
   * null, checkNotNullFromProvides throws a NullPointerException, so callers never receive null.
   */
  public static AuthenticationManager provideAuthentication(TrueMotionCore core) {
    return Preconditions.checkNotNullFromProvides(CoreServicesModule.INSTANCE.provideAuthenticationManager(core));
  }
}
