/*
 * Dagger factory that constructs a PlaybackManagerImpl around a UriPlaybackController; get
 * resolves the controller through the stored provider and delegates to newInstance.
 */
package com.dratetec.mobilesdk.recording.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PlaybackManagerImplFactory implements Factory {
  private final Provider<UriPlaybackController> uriPlaybackControllerProvider;

  public PlaybackManagerImplFactory(Provider<UriPlaybackController> uriPlaybackControllerProvider) {
    this.uriPlaybackControllerProvider = uriPlaybackControllerProvider;
  }

  @Override
  public PlaybackManagerImpl get() {
    // The controller is requested from the provider on each call rather than at construction time,
    // so creating the factory does not itself touch the controller.
    return newInstance(uriPlaybackControllerProvider.get());
  }

  public static PlaybackManagerImplFactory create(
      Provider<UriPlaybackController> uriPlaybackControllerProvider) {
    return new PlaybackManagerImplFactory(uriPlaybackControllerProvider);
  }

  public static PlaybackManagerImpl newInstance(UriPlaybackController uriPlaybackController) {
    return new PlaybackManagerImpl(uriPlaybackController);
  }
}
