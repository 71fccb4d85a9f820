package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.common.api.TrueMotionCommon;
import com.dratetec.mobilesdk.common.api.policy.PolicyManager;

import javax.inject.Provider;

import unnamed.nz6;
import unnamed.wr2;

public final class PolicyManagerFactory implements wr2 {
  private final Provider<TrueMotionCommon> commonProvider;

  public PolicyManagerFactory(Provider<TrueMotionCommon> commonProvider) {
    this.commonProvider = commonProvider;
  }

  @Override
  public final PolicyManager get() {
    return createFromCommon(commonProvider.get());
  }

  public static PolicyManagerFactory create(Provider<TrueMotionCommon> commonProvider) {
    return new PolicyManagerFactory(commonProvider);
  }

  /**
   * The policy manager is obtained from TrueMotionCommon through TrueMotionManagersModule, then
   * cast. Any other result type throws ClassCastException here rather than at the caller.
   */
  public static PolicyManager createFromCommon(TrueMotionCommon common) {
    return (PolicyManager) nz6.d(TrueMotionManagersModule.instance.providePolicyManager(common));
  }
}
