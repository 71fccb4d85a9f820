/*
 * Produces the RecordingPermissionsManager that callers receive by passing an inner permissions
 * manager, a TrueMotionCoreHolder2 and a CoroutineScope to
 * ApiLoggingModule.INSTANCE.provideRecordingPermissionsManager. The values are taken from three
 * providers, left to right, on every get call. The module's return value, not the inner manager,
 * is what leaves this factory.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.permission.RecordingPermissionsManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

/**
 * Returns the RecordingPermissionsManager from ApiLoggingModule, built from the inner permissions
 * manager, the core holder and a CoroutineScope.
 */
public final class RecordingPermissionsManagerFactory implements Factory {
  /**
   * Source of the inner permissions manager that the module receives first.
   */
  private final Provider<RecordingPermissionsManager> permissionsProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  /**
   * Supplies the CoroutineScope argument, resolved again on every get.
   */
  private final Provider<CoroutineScope> dependencyProvider;

  public RecordingPermissionsManagerFactory(
      Provider<RecordingPermissionsManager> permissionsProvider,
      Provider<TrueMotionCoreHolder2> coreProvider, Provider<CoroutineScope> dependencyProvider) {
    this.permissionsProvider = permissionsProvider;
    this.coreProvider = coreProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * Re-runs all three providers and the module method on every call, so each get may return a
   * different object unless scoping is applied elsewhere.
   */
  @Override
  public RecordingPermissionsManager get() {
    return decoratePermissions(permissionsProvider.get(), coreProvider.get(), dependencyProvider.get());
  }

  /**
   * Stores the providers without resolving them. Nothing is built until get is called.
   */
  public static RecordingPermissionsManagerFactory create(
      Provider<RecordingPermissionsManager> permissionsProvider,
      Provider<TrueMotionCoreHolder2> coreProvider, Provider<CoroutineScope> dependencyProvider) {
    return new RecordingPermissionsManagerFactory(permissionsProvider, coreProvider, dependencyProvider);
  }

  /**
   * Callable directly when the three values are already at hand. The result passes through Preconditions.checkNotNullFromProvides.
   */
  public static RecordingPermissionsManager decoratePermissions(
      RecordingPermissionsManager permissions, TrueMotionCoreHolder2 core,
      CoroutineScope dependency) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.provideRecordingPermissionsManager(permissions, core, dependency));
  }
}
