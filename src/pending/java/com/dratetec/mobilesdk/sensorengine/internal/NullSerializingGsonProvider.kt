package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import unnamed.nz6
import unnamed.wr2

class NullSerializingGsonProvider : wr2<Gson> {
    override fun get(): Gson {
        // serializeNulls writes null fields as JSON null instead of omitting them.
        return nz6.d(GsonBuilder().serializeNulls().create())
    }
}
