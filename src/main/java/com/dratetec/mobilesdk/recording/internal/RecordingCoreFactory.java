/*
 * Dagger factory binding InitTimeConfig. get resolves the SessionStateHolder and passes it to
 * ConfigBindingsModule, whose result it returns.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.SessionStateHolder;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecordingCoreFactory implements Factory {
  private final Provider<SessionStateHolder> sessionStateHolderProvider;

  public RecordingCoreFactory(Provider<SessionStateHolder> sessionStateHolderProvider) {
    this.sessionStateHolderProvider = sessionStateHolderProvider;
  }

  @Override
  public InitTimeConfig get() {
    // The holder provider is read on every call, so a changed holder binding is seen by the next
    // get.
    return provideRecordingCore(sessionStateHolderProvider.get());
  }

  public static RecordingCoreFactory create(
      Provider<SessionStateHolder> sessionStateHolderProvider) {
    return new RecordingCoreFactory(sessionStateHolderProvider);
  }

  /**
   * Builds the InitTimeConfig from the session state holder.
   */
  public static InitTimeConfig provideRecordingCore(SessionStateHolder sessionStateHolder) {
    // The module method is reached through its Companion object rather than an INSTANCE singleton;
    // a null result raises NullPointerException via checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(ConfigBindingsModule.Companion.provideInitTimeConfig(sessionStateHolder));
  }
}
