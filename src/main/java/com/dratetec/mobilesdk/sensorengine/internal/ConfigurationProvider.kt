/*
 * Supplies the recording configuration that callers read from an implementation.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface ConfigurationProvider {
    val recordingConfiguration: RecordingConfiguration
}
