/*
 * On each get call, asks the supplied Retrofit for an implementation of UploaderApi and checks
 * that the result is non-null before returning it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import retrofit2.Retrofit
import dagger.internal.Preconditions

internal class UploaderApiProvider2(
    private val retrofitProvider: Provider<Retrofit>,
) : Provider<UploaderApi> {
    override fun get(): UploaderApi = retrofitProvider.get().create(UploaderApi::class.java).let(Preconditions::checkNotNull)
}
