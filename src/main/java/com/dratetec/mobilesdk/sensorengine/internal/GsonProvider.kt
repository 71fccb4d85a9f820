package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class GsonProvider : wr2<Gson> {

    override fun get(): Gson {
        // serializeNulls writes null fields out instead of omitting them; each call builds a new
        // Gson.
        return nz6.checkNotNullFromProvides(GsonBuilder().serializeNulls().create()) as Gson
    }
}
