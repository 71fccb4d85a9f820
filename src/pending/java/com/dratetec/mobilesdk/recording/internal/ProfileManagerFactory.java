package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.common.api.TrueMotionCommon;
import com.dratetec.mobilesdk.common.api.profile.ProfileManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class ProfileManagerFactory implements ProviderFactory2 {
  private final Provider<TrueMotionCommon> commonProvider;

  public ProfileManagerFactory(Provider<TrueMotionCommon> commonProvider) {
    this.commonProvider = commonProvider;
  }

  @Override
  public ProfileManager get() {
    // The common provider is resolved on every call, and no ProfileManager is kept.
    return provideProfileManager(commonProvider.get());
  }

  public static ProfileManagerFactory create(Provider<TrueMotionCommon> commonProvider) {
    return new ProfileManagerFactory(commonProvider);
  }

  /**
   * A result of any type other than ProfileManager fails here with ClassCastException.
   */
  public static ProfileManager provideProfileManager(TrueMotionCommon common) {
    return (ProfileManager) nz6.d(TrueMotionManagersModule.INSTANCE.provideProfileManager(common));
  }
}
