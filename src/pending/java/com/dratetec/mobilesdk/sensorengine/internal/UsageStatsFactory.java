package com.dratetec.mobilesdk.sensorengine.internal;

import android.app.usage.UsageStatsManager;

import javax.inject.Provider;

import unnamed.wr2;

public final class UsageStatsFactory implements wr2 {
  public final Provider packageManagerProvider;

  public UsageStatsFactory(Provider packageManagerProvider) {
    this.packageManagerProvider = packageManagerProvider;
  }

  @Override
  public Object get() {
    // The provider must yield a UsageStatsManager, otherwise the cast throws.
    return new AppStandbyBucketProvider((UsageStatsManager) packageManagerProvider.get());
  }
}
