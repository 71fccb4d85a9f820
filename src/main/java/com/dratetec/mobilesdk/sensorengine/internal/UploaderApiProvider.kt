/*
 * Provides a TickFileApi that Retrofit creates from a Retrofit instance fetched anew on each get,
 * and passes the result through a not-null check.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import retrofit2.Retrofit
import dagger.internal.Preconditions

internal class UploaderApiProvider(private val retrofitProvider: Provider<Retrofit>) :
  Provider<TickFileApi> {
  public override fun `get`(): TickFileApi {
    val retrofit: Retrofit = retrofitProvider.`get`()
    return Preconditions.checkNotNull(retrofit.create(TickFileApi::class.java))
  }
}
