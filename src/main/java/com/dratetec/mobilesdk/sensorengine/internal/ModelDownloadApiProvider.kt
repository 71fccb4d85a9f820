package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import retrofit2.Retrofit

/**
 * Provider of [ModelDownloadApi] instances
 *
 * @param retrofitProvider used to retrieve [Retrofit] instances
 */
internal class ModelDownloadApiProvider(private val retrofitProvider: Provider<Retrofit>) : Provider<ModelDownloadApi> {
    /**
     * Retrieve an instance of a [ModelDownloadApi] instance
     */
    override fun get(): ModelDownloadApi =
        retrofitProvider.get().create(ModelDownloadApi::class.java)
}
