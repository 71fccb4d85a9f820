/*
 * Supplies a Retrofit converter factory whose Gson writes null fields into the JSON instead of
 * leaving them out; each get() call builds a new Gson and factory.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Provider

internal class GsonConverterFactoryProvider : Provider<GsonConverterFactory> {
    override fun get(): GsonConverterFactory {
        val gson = GsonBuilder().serializeNulls().create()
        val factory = GsonConverterFactory.create(gson)
        return checkNotNull(factory)
    }
}
