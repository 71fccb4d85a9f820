package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.GsonBuilder

import unnamed.nz6
import unnamed.wr2

class GsonProvider3 : wr2 {
    override fun get(): Any {
        // serializeNulls writes null fields into the JSON instead of leaving them out.
        val gson =
            GsonBuilder()
                .serializeNulls()
                .create()

        return nz6.d(gson)
    }
}
