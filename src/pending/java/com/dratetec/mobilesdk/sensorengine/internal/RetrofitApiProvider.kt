package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import retrofit2.Retrofit
import unnamed.nz6
import unnamed.wr2

internal class RetrofitApiProvider(
    private val retrofitProvider: Provider<Retrofit>,
) : wr2<UploadApi> {
    /**
     * Each call creates a new UploadApi from the Retrofit instance the provider supplies.
     */
    override fun get(): UploadApi {
        return nz6.d(
            retrofitProvider.get().create(UploadApi::class.java),
        ) as UploadApi
    }
}
