package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

/** A named record of the phone's context (battery, audio, telephony, UI...) sent with a drive. */
interface Tuple
