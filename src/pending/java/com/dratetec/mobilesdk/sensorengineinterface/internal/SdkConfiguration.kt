package com.dratetec.mobilesdk.sensorengineinterface.internal

import unnamed.ValueStream

public interface SdkConfiguration {
    /**
     * Configuration arrives as a stream of text, and a value may be null.
     */
    val configuration: ValueStream<String?>
}
