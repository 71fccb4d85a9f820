package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ax1
import unnamed.vz2

internal class DelayedSuspendAction {

    /**
     * The collector argument is not read by this action.
     */
    suspend operator fun invoke(collector: vz2) {
        // Never returns normally.
        ax1.a()
    }
}
