/*
 * Provides a PermissionChecker by building a new PermissionChecker2 from a freshly fetched Context
 * on every get call, and passes the result through a not-null check.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import javax.inject.Provider
import dagger.internal.Preconditions

public class LocalStoreProvider(private val contextProvider: Provider<Context>) :
  Provider<PermissionChecker> {
  public override fun `get`(): PermissionChecker {
    val context: Context = contextProvider.`get`()
    return Preconditions.checkNotNull(PermissionChecker2(context))
  }
}
