package com.dratetec.mobilesdk.sensorengine.internal

/** The connectivity setting a [ConfigSource] reports (the network type); location rows record its name as the network. */
typealias BatchConfig = NetworkType
