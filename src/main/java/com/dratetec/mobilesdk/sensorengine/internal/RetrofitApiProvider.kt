/*
 * Builds the UploadApi implementation from the injected Retrofit instance on each get call,
 * failing through Dagger's provides-method null check if create returns null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import retrofit2.Retrofit
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class RetrofitApiProvider(
    private val retrofitProvider: Provider<Retrofit>,
) : Factory<UploadApi> {
    override fun get(): UploadApi {
        return Preconditions.checkNotNullFromProvides(
            retrofitProvider.get().create(UploadApi::class.java),
        ) as UploadApi
    }
}
