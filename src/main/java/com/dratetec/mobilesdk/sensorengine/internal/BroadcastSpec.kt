package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A platform broadcast the collectors listen for, by its intent action (written from its callers:
 * the `*Action`/`*Event` subclasses and [ActionReceiverRegistrar]).
 */
abstract class BroadcastSpec(val intentAction: String) {
    /** The Java subclasses pass an unused marker value. */
    constructor(intentAction: String, @Suppress("UNUSED_PARAMETER") marker: Int) : this(intentAction)
}
