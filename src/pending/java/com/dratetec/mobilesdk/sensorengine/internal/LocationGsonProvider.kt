package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple
import com.dratetec.mobilesdk.sensorengine.internal.processors.filterengine.LocationTupleSerializer
import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class LocationGsonProvider : wr2 {
    private val serializerProvider: Provider<LocationTupleSerializer> = SerializerHolder.serializerProvider

    /**
     * Every get builds a new Gson with a serializer fetched from the provider at that moment; only
     * LocationTuple uses it.
     */
    public override fun get(): Gson =
        nz6.d(
            GsonBuilder().registerTypeAdapter(
                LocationTuple::class.java,
                serializerProvider.get()
            ).create()
        )
}
