package com.dratetec.mobilesdk.sensorengine.internal

/** The connectivity setting a [ConfigSource] reports; location rows record its name as the network. */
interface BatchConfig {
    val name: String
}
