package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2 as TrueMotionCoreHolder
import com.dratetec.mobilesdk.core.internal.launchWithErrorHandler
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

/**
 * Handles the one-time initialization of the common module components.
 *
 * Sets up the component graph and starts [CoreServices] and [ProfileSyncTrigger].
 */
private val initialized = AtomicBoolean(false)

/**
 * Performs initialization within a provided [globalScope].
 *
 * This method:
 * 1. Creates the [AppComponent] with the provided [core].
 * 2. Starts [CoreServices] within the scope.
 * 3. Starts [ProfileSyncTrigger] within the scope.
 *
 * @param core The core configuration and context.
 * @param globalScope The scope used for the background tasks.
 * @return The initialized [AppComponent].
 */
internal fun initWithScope(core: TrueMotionCore, globalScope: CoroutineScope = GlobalScope): AppComponent {
    // The component is built synchronously and returned at once. Callers may use it while start()
    // and syncProfile() are still running in the background.
    val newComponent = CommonComponent.factory().create(core, TrueMotionCoreHolder)

    // Start CoreServices
    globalScope.launchWithErrorHandler { newComponent.coreServices().run() }

    // Sync profile on initialization
    globalScope.launchWithErrorHandler { newComponent.profileSyncTrigger().syncProfile() }

    return newComponent
}

/**
 * Initializes the TrueMotion Common module.
 *
 * This method will only allow initialization once. The background work is started in the
 * default scope of [initWithScope].
 *
 * @param core The core configuration and context.
 * @return The initialized [AppComponent]. The initialization process starts in the background.
 * @throws IllegalStateException if attempted to initialize more than once.
 */
internal fun initCommon(core: TrueMotionCore): AppComponent {
    // getAndSet flips the flag before any work starts, so a second call throws even while the
    // first is still running. Nothing resets the flag, so if the first attempt fails, it cannot be
    // repeated in this process.
    check(!initialized.getAndSet(true)) { "TrueMotionCommon is already initialized." }

    return runLogged(
        logger = TrueMotionCoreHolder.getTracker("API.TrueMotionCommon"),
        name = "initCommon",
        valueFormatter = { "" }) {
        // No scope is passed, so the background work runs in the default scope of initWithScope.
        initWithScope(core)
    }
}
