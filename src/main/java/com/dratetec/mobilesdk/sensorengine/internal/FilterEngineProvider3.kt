/*
 * Declares a provider that hands out a FilterEngineIF instance.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.FilterEngine.FilterEngineIF

interface FilterEngineProvider3 {
    fun getFilterEngine(): FilterEngineIF
}
