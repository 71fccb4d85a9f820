/*
 * Binds ExternalStorageChecker as the Startable implementation for Dagger injection.
 */
package com.dratetec.mobilesdk.core.internal

import dagger.Binds
import dagger.Module

@Module
internal abstract class CoreBindingsModule2 {
  @Binds
  abstract fun bindRepository(impl: ExternalStorageChecker): Startable
}
