/*
 * Adapts an injected Retrofit provider into a provider of the HeartbeatUploaderApi interface.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import retrofit2.Retrofit
import com.dratetec.mobilesdk.sensorengine.internal.SensorUploadApi as HeartbeatUploaderApi

internal class HeartbeatUploaderApiProvider(
    private val retrofitProvider: Provider<Retrofit>,
) : Provider<HeartbeatUploaderApi> {
    /**
     * Each call fetches a Retrofit instance and asks it to build a new interface implementation;
     * nothing is cached here.
     */
    override fun get(): HeartbeatUploaderApi = retrofitProvider.get().create(HeartbeatUploaderApi::class.java)
}
