/*
 * Wraps a Pablo instance and its Config: configure writes the settings into the config before
 * passing it to Pablo, and release flushes Pablo before deleting it and then the config.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.recording.pablo.Config
import com.dratetec.recording.pablo.Pablo

internal class PabloRecorder(
    val config: Config,
    override val pablo: Pablo
) : PabloController {

    override fun configure(pabloConfig: PabloConfig) {
        config.applyPabloConfig(pabloConfig)
        pablo.setConfig(config)
    }

    override fun release() {
        pablo.flush()
        pablo.delete()
        config.delete()
    }
}
