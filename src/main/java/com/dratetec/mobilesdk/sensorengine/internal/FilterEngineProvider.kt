package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.FilterEngine.FilterEngineIF

/**
 * Provides access to the FilterEngine instance for sensor processing.
 */
internal interface FilterEngineProvider {
    /**
     * Returns the FilterEngineIF instance that sensor processing runs through.
     */
    fun getFilterEngine(): FilterEngineIF
}
