/*
 * Resolves three providers on every get call and passes the values to the static decoratePlayback.
 * That method forwards them to the module and returns the module's PlaybackManager in place of the
 * inner one. Java evaluates the three get calls left to right, so the inner manager is obtained
 * before the core holder and the scope.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.recording.api.playback.PlaybackManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

/**
 * Hands out the PlaybackManager that ApiLoggingModule produces from an inner PlaybackManager, the
 * core holder and a CoroutineScope.
 */
public final class PlaybackManagerFactory implements Factory {
  /**
   * Source of the inner PlaybackManager, which the module receives as its first argument.
   */
  private final Provider<PlaybackManager> playbackProvider;

  private final Provider<TrueMotionCoreHolder2> coreProvider;

  /**
   * Supplies the CoroutineScope argument. Its get runs again on every call to this factory's get.
   */
  private final Provider<CoroutineScope> dependencyProvider;

  public PlaybackManagerFactory(Provider<PlaybackManager> playbackProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<CoroutineScope> dependencyProvider) {
    this.playbackProvider = playbackProvider;
    this.coreProvider = coreProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * Nothing is cached. Each call re-runs all three providers and the module method, so any
   * single-instance guarantee has to come from scoping applied outside this class.
   */
  @Override
  public PlaybackManager get() {
    return decoratePlayback(playbackProvider.get(), coreProvider.get(), dependencyProvider.get());
  }

  public static PlaybackManagerFactory create(Provider<PlaybackManager> playbackProvider,
      Provider<TrueMotionCoreHolder2> coreProvider,
      Provider<CoroutineScope> dependencyProvider) {
    return new PlaybackManagerFactory(playbackProvider, coreProvider, dependencyProvider);
  }

  /**
   * If the module returns null, checkNotNullFromProvides throws a NullPointerException rather than
   * letting null reach the caller.
   */
  public static PlaybackManager decoratePlayback(PlaybackManager playback, TrueMotionCoreHolder2 core,
      CoroutineScope dependency) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingModule.INSTANCE.providePlaybackManager(playback, core, dependency));
  }
}
