/*
 * Exposes configuration as a Flow of nullable strings, so collectors must handle null.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

import kotlinx.coroutines.flow.Flow

public interface SdkConfiguration {
    val configuration: Flow<String?>
}
