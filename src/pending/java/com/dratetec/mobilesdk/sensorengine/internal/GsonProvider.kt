package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import unnamed.nz6
import unnamed.wr2

class GsonProvider : wr2 {

    override fun get(): Gson {
        // serializeNulls writes null fields out instead of omitting them; each call builds a new
        // Gson.
        return nz6.d(GsonBuilder().serializeNulls().create()) as Gson
    }
}
