package com.dratetec.mobilesdk.sensorengine.internal.crash

import com.google.gson.reflect.TypeToken

/** The type token for Float that the crash event serializer registers its NaN adapter under (written from its caller `EventJsonSerializer`). */
class CrashEventSerializerImplGson1 : TypeToken<Float>()
