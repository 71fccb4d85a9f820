/*
 * Builds a Pablo recorder whose native Config is set up from the app context before it is wrapped
 * in a PabloRecorder. Loading the native library and routing its log output to SensorLogger happen
 * once, in the companion initializer, when the class is first used. Setup errors are logged, not
 * thrown, so a recorder is still returned.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.recording.pablo.Config
import com.dratetec.recording.pablo.Pablo
import com.dratetec.recording.pablo.PabloDelegate

internal class PabloEngineFactory(
    private val context: Context,
    private val sdkVersions: SdkVersions,
) : PabloRecorderFactory {
    override fun createRecorder(
        pabloConfig: PabloConfig,
        pabloDelegate: PabloDelegate,
    ): PabloController {
        // A fresh native Config per call, so recorders never share a working directory setup.
        val pabloConfigNative = Config()

        // A failure anywhere in this block skips the remaining steps, including the crash model
        // registration.
        try {
            pabloConfigNative.initWorkingDirectory(context)
            pabloConfigNative.initModelsFromApplicationAssets(context)
            // Runs after the models are copied in, so cleanup works on the initialized directory.
            pabloConfigNative.cleanupWorkingDirectory()

            sdkVersions.registerSdk("crash_model", pabloConfigNative.crashModelName)
        } catch (e: Exception) {
            logError(
                this::class.java,
                SensorLogger.INSTANCE,
                "Error initializing crash model for SEML.",
                e,
            )
        }

        // Applied after and outside the try, so the caller's settings are set even when model
        // setup failed.
        pabloConfigNative.applyPabloConfig(pabloConfig)
        return PabloRecorder(pabloConfigNative, Pablo(pabloConfigNative, pabloDelegate))
    }

    companion object {
        /**
         * Any Throwable, including a missing native library, is caught and logged so class
         * initialization does not fail.
         */
        init {
            try {
                System.loadLibrary("pablo")

                Pablo.setLogLevel(2)
                Pablo.setLogger(::log)
            } catch (t: Throwable) {
                logError(
                    this::class.java,
                    SensorLogger.INSTANCE,
                    "Error initializing SEML",
                    t,
                )
            }
        }

        /**
         * Native log callback: levels 0 to 3 map to error, warn, message and debug; any other
         * level is dropped.
         */
        private fun log(
            level: Int,
            tag: String,
            message: String,
        ) {
            when (level) {
                0 -> {
                    logError(
                        this::class.java,
                        SensorLogger.INSTANCE,
                        message,
                    )
                }

                1 -> {
                    logWarn(
                        this::class.java,
                        SensorLogger.INSTANCE,
                        message,
                    )
                }

                2 -> {
                    logMessage(
                        this::class.java,
                        SensorLogger.INSTANCE,
                        message,
                    )
                }

                3 -> {
                    logDebug(
                        this::class.java,
                        SensorLogger.INSTANCE,
                        message,
                    )
                }
            }
        }
    }
}
