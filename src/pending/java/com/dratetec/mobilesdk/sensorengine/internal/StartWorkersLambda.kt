package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.CoroutineLauncher
import unnamed.CoroutineScope

internal class StartWorkersLambda(
    private val scope: CoroutineScope,
    private val owner: EngineController,  //  Inner class reference (outer scope)
) {
     operator fun invoke(): Any?  {
        // Mask 3: default context and start mode
        CoroutineLauncher.launch(scope, null, null, EngineStartAction2(owner), 3, null)
        // Both coroutines start concurrently in scope; only the second launch's result is
        // returned.
        return CoroutineLauncher.launch(scope, null, null, FlowStarter(owner), 3, null)
    }
}
