package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class DatabaseProvider : wr2<SensorListSource> {
  val provider: Provider<*> = SensorListHolder.INSTANCE

  override fun get(): SensorListSource {
    // The cast throws ClassCastException if the holder supplies anything but
    // DatabaseMigrationsImpl.
    val migrations = provider.get() as DatabaseMigrationsImpl
    return nz6.d(migrations) as SensorListSource
  }
}
