package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson

/** The one Gson the database adapters and loaders share to write and read JSON columns. */
internal object GsonHolder {
    val gson: Lazy<Gson> = lazy { Gson() }
}
