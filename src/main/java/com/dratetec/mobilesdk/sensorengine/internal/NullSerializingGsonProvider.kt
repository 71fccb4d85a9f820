package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class NullSerializingGsonProvider : wr2<Gson> {
    override fun get(): Gson {
        // serializeNulls writes null fields as JSON null instead of omitting them.
        return nz6.checkNotNullFromProvides(GsonBuilder().serializeNulls().create())
    }
}
