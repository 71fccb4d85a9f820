/*
 * Starts the UBI component exactly once per process. The start call is logged, the component is
 * built from the core, then its core component is run on a background scope while the built
 * component is returned right away.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2 as TrueMotionCoreHolder
import com.dratetec.mobilesdk.core.internal.launchWithErrorHandler
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbiConfiguration
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.CoroutineDefaults
import kotlinx.coroutines.CoroutineScope

/**
 * getAndSet flips this flag before initialize runs, so a first attempt that throws still blocks
 * later calls.
 */
private val initialized = AtomicBoolean(false)

internal fun initialize(
    core: TrueMotionCore,
    configuration: TrueMotionUbiConfiguration,
    globalScope: CoroutineScope = CoroutineDefaults.globalScope
): TrueMotionUbiComponent {
    val ubi = UbiComponent.builder()
        .create(core, configuration, TrueMotionCoreHolder)

    // The launch does not wait, so the caller gets the component before run() has finished.
    globalScope.launchWithErrorHandler {
        ubi.getCoreComponent().run()
    }

    return ubi
}

/** Initializes UBI once; a second call throws [IllegalStateException]. */
internal fun initializeWithLogging(core: TrueMotionCore, configuration: TrueMotionUbiConfiguration): TrueMotionUbiComponent {
    // getAndSet is atomic, so among concurrent callers only the first passes this check.
    check(!initialized.getAndSet(true)) { "TrueMotionUbi is already initialized." }
    // ApiLogResultMapper renders the result as an empty string in the log.
    return runLogged(
        TrueMotionCoreHolder.getTracker("API.TrueMotionUbi"),
        "initUbi",
        valueFormatter = ApiLogResultMapper,
    ) {
        initialize(core, configuration)
    }
}
