package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import retrofit2.Retrofit
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class RetrofitApiProvider(
    private val retrofitProvider: Provider<Retrofit>,
) : wr2<UploadApi> {
    /**
     * Each call creates a new UploadApi from the Retrofit instance the provider supplies.
     */
    override fun get(): UploadApi {
        return nz6.checkNotNullFromProvides(
            retrofitProvider.get().create(UploadApi::class.java),
        ) as UploadApi
    }
}
