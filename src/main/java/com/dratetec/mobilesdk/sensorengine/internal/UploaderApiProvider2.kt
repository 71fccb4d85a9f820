package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import retrofit2.Retrofit
import javax.inject.Provider as ProviderFactory2
import dagger.internal.Preconditions as nz6

internal class UploaderApiProvider2(
    private val retrofitProvider: Provider<Retrofit>,
) : ProviderFactory2<UploaderApi> {
    /**
     * Calls create on every get(), so each call returns a new API proxy.
     */
    override fun get(): UploaderApi = retrofitProvider.get().create(UploaderApi::class.java).let(nz6::checkNotNull)
}
