package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.GsonBuilder

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class GsonProvider3 : wr2<Any> {
    override fun get(): Any {
        // serializeNulls writes null fields into the JSON instead of leaving them out.
        val gson =
            GsonBuilder()
                .serializeNulls()
                .create()

        return nz6.checkNotNullFromProvides(gson)
    }
}
