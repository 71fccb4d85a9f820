package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.Preconditions
import unnamed.ProviderFactory2

/**
 * Dagger factory that provides [PlaybackMetadata] from its implementation binding.
 */
public class ImplDelegateFactory(
  private val implProvider: PlaybackMetadataImplFactory
) : ProviderFactory2<PlaybackMetadata> {

  public override fun `get`(): PlaybackMetadata {
    // Throws rather than returning null when the implementation factory yields null.
    return Preconditions.checkNotNullFromProvides(implProvider.get())
  }
}
