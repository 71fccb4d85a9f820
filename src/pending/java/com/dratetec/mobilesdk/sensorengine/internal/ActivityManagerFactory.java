package com.dratetec.mobilesdk.sensorengine.internal;

import android.app.ActivityManager;
import android.content.Context;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class ActivityManagerFactory implements ProviderFactory2 {
  public final Provider contextProvider;

  public final Provider managerProvider;

  public final Provider reporterProvider;

  public ActivityManagerFactory(ProviderFactory2 contextProvider, ActivityManagerProvider managerProvider) {
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
    // The reporter is not a constructor argument; it always comes from
    // PlaceholderHolderFactories.factory.
    this.reporterProvider = PlaceholderHolderFactories.factory;
  }

  @Override
  public ProcessExitReasonReader get() {
    // Context, manager and reporter are resolved fresh on every call.
    return new ProcessExitReasonReader((Context)this.contextProvider.get(), (ActivityManager)this.managerProvider.get(), (PlaceholderHolder)this.reporterProvider.get());
  }
}
