package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

/**
 * Provides the [TimeProvider] binding backed by the default [SystemTimeProvider].
 */
public class TimeProviderFactory2(
  timeProviderSource: SystemTimeProviderInstanceFactory
) : wr2<TimeProvider> {
  /**
   * Held as Provider<*>, which drops the element type, so get casts back to SystemTimeProvider.
   */
  private val timeProviderSource: Provider<*> = timeProviderSource

  public override fun `get`() : TimeProvider {
    // Each get asks the source again, so any reuse depends on that source.
    val `get`: SystemTimeProvider = timeProviderSource.`get`() as SystemTimeProvider
    return nz6.d(`get`) as TimeProvider
  }
}
