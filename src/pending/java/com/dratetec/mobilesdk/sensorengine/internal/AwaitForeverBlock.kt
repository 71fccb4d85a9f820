package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.FlowCollector2
import unnamed.awaitForever

// Suspends without ever emitting or returning.
internal val awaitForeverBlock: suspend FlowCollector2<Any?>.() -> Unit = {
    awaitForever()
}
