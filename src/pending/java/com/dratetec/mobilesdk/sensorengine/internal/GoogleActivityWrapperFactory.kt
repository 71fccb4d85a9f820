package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class GoogleActivityWrapperFactory(
  googleActivityWrapperProvider: GoogleActivityWrapperInstanceFactory
) : wr2<SamplingFlowSource> {
  /**
   * Held as an untyped Provider, so get must cast the result back to GoogleActivityWrapper.
   */
  private val googleActivityWrapperProvider: Provider<*> = googleActivityWrapperProvider

  override fun `get`() : SamplingFlowSource {
    // This cast fails if the source yields anything other than a GoogleActivityWrapper.
    val `get`: GoogleActivityWrapper = googleActivityWrapperProvider.get() as GoogleActivityWrapper
    return nz6.d(`get`) as SamplingFlowSource
  }
}
