package com.dratetec.mobilesdk.sensorengineinterface.internal

import kotlinx.coroutines.flow.Flow as ValueStream

public interface SdkConfiguration {
    /**
     * Configuration arrives as a stream of text, and a value may be null.
     */
    val configuration: ValueStream<String?>
}
