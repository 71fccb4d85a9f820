/*
 * Builds a new FilterEngineIF on each invoke. It creates the engine from the config's factory and
 * sets its logger and log level. It then initializes the engine with the data and temp directory
 * paths, each given a trailing slash.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.FilterEngine.FilterEngineIF

class FilterEngineFactory2(
    private val config: FilterEngineWrapper2
) : () -> FilterEngineIF {

    override fun invoke(): FilterEngineIF {
        val engine = config.engineFactory.invoke()
        engine.setLogger(config.logger)
        engine.setLogLevel(4)
        engine.initialize(
            config.dataDir.absolutePath + "/",
            config.tempDir.absolutePath + "/",
            900,
            config.initParam
        )
        return engine
    }
}
