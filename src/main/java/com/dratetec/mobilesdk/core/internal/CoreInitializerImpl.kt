/*
 * Builds the SDK's core dependency graph from an AppComponent, starts its background work and then
 * publishes the graph through a StateFlow. Callers of getComponent suspend until attachComponent
 * has stored a component. Any failure is logged rather than rethrown, so after a failed attach,
 * getComponent keeps waiting.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.logging.LogManager
import com.dratetec.mobilesdk.core.internal.di.CoreComponent
import com.dratetec.mobilesdk.core.internal.di.SdkComponent
import com.dratetec.mobilesdk.core.tminternal.ConfigOverrides
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class CoreInitializerImpl : ComponentLifecycle {
    private companion object {
        const val ASYNC_INIT = "CoreAsyncInit"
    }

    /**
     * Holds null until initialization succeeds; nothing in this class resets it.
     */
    private val coreState = MutableStateFlow<SdkComponent?>(null)

    override suspend fun getComponent(): SdkComponent {
        // Skips the initial null and returns the first component that is stored.
        return coreState.filterNotNull().first()
    }

    override suspend fun attachComponent(apiComponent: AppComponent) {
        try {
            AppLogger.logDebug(ASYNC_INIT, "Async initialization started")
            initializeOnce(apiComponent)
            AppLogger.logWarning(ASYNC_INIT, "Async initialization complete")
        } catch (throwable: Throwable) {
            // A second attach ends up here, because the check in initializeOnce throws
            // IllegalStateException.
            AppLogger.logError(ASYNC_INIT, "Async initialization failed", throwable = throwable)
        }
    }

    private suspend fun initializeOnce(apiComponent: AppComponent) {
        // Compare-and-set loop: fails if a component was already stored.
        while (true) {
            val current = coreState.value
            // Throws as soon as a component exists, so the loop only repeats while the state is
            // still null.
            check(current == null) { "Already initialized" }

            val coreComponent = createCoreComponent(apiComponent)
            setUpCore(coreComponent)

            // Publishes the component only if the state still holds the null that was read;
            // otherwise the loop runs again and the check fails.
            if (coreState.compareAndSet(current, coreComponent)) break
        }
    }

    private fun createCoreComponent(apiComponent: AppComponent): SdkComponent {
        return CoreComponent.factory().create(
            apiComponent.configuration,
            apiComponent.context,
            apiComponent.httpClient,
            apiComponent.pinnedHttpClient,
            apiComponent.connectivityFlowProvider,
            apiComponent.scheduler,
            apiComponent.configurationOverrides,
        )
    }

    private suspend fun setUpCore(coreComponent: SdkComponent) {
        coreComponent.serverSyncer.execute()
        coreComponent.syncScheduler.setOverrides(ConfigOverrides.configOverrides)

        LogManager2.config = coreComponent.remoteLogSink

        // Launched in GlobalScope, so these jobs are not cancelled along with the attachComponent
        // caller.
        GlobalScope.launch {
            coreComponent.serviceCoordinator.start()
        }

        coreComponent.logScheduler.onStart()

        GlobalScope.launchWithErrorHandler {
            coreComponent.diagnosticsReporter.start()
        }

        GlobalScope.launch {
            coreComponent.configRepository.execute()
        }

        GlobalScope.launch {
            coreComponent.logManager.run()
        }

        GlobalScope.launch {
            coreComponent.configObserver.run()
        }

        // Adds this SDK's name and version to sdkVersions.
        coreComponent.sdkVersions.registerSdk(
            "mobile_api_sdk",
            "9.2.1",
        )
    }
}
