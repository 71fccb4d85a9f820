/*
 * Watches the session state holder and logs a warning with the entries of each state it emits. run
 * stays suspended for as long as the state flow keeps emitting.
 */
package com.dratetec.mobilesdk.core.internal.sdkconfiguration

import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.Runnable
import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import javax.inject.Inject

internal class EffectiveConfigObserver @Inject constructor(
    private val sdkConfiguration: SessionStateHolder
) : Runnable {

    override suspend fun run() {
        sdkConfiguration.state.collect {
            // Each value is turned into a string so the log gets a String-to-String map; for
            // example an entry mapped to the Int 30 is logged as "30".
            val toHash = it.map { entry -> entry.key to entry.value.toString() }.toMap()
            AppLogger.logWarning(
                this::class.java.simpleName,
                "Effective configuration changed",
                toHash,
                null
            )
        }
    }
}
