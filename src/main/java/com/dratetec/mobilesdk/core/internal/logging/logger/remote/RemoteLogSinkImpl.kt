/*
 * Stores log entries locally and starts log uploads, running the work in coroutines launched on an
 * injected scope. log first drops entries at a fixed level or below, then checks the configured
 * minimum level before storing the mapped entry. It starts the uploader when the level reaches the
 * configured trigger level, and calls stop on the uploader whenever the stored count is a multiple
 * of purgeFrequency. uploadLogs starts the uploader and then calls onStop on the scheduler. Both
 * paths launch with the same kind of context, whose exception handler drops failures.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote

import com.dratetec.mobilesdk.core.internal.LogData
import com.dratetec.mobilesdk.core.internal.LogDao
import com.dratetec.mobilesdk.core.internal.LogModelMapper
import com.dratetec.mobilesdk.core.internal.LifecycleListener
import com.dratetec.mobilesdk.core.internal.Logger
import com.dratetec.mobilesdk.core.internal.SessionController
import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import com.dratetec.mobilesdk.core.internal.UploadConfiguration

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import unnamed.ProductSource
import kotlinx.coroutines.launch

@Singleton
internal class RemoteLogSinkImpl @Inject constructor(
    private val logDecorator: LogModelMapper,
    private val logRepository: LogDao,
    private val logUploader: SessionController,
    private val logUploadScheduler: LifecycleListener,
    private val uploadConfiguration: UploadConfiguration,
    private val dispatchers: ProductSource,
    private val scope: CoroutineScope,
    private val sdkConfiguration: SessionStateHolder
) : Logger {

    /**
     * A new context is built for each launch: primaryItem from the injected dispatchers, plus a
     * fresh handler that receives failures from the launched block.
     */
    private fun launchContext(): CoroutineContext = dispatchers.primaryItem + logCoroutineExceptionHandler()

    private fun logCoroutineExceptionHandler() = object : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        // Failures are swallowed; only the message is read.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message
        }
    }

    override fun log(logData: LogData) {

        // Levels 3 and below return before any coroutine starts, so they are never stored and
        // never trigger an upload here; for example, level 3 is dropped and level 4 goes on.
        if (logData.level <= 3) {
            return
        }

        scope.launch(context = launchContext()) {

            val currentMinLevel = sdkConfiguration.fetchLogLevel()

            if (logData.level >= currentMinLevel) {
                logRepository.insertLog(logDecorator(logData))
            }

            if (logData.level >= sdkConfiguration.fetchUploadTriggerLevel()) {
                logUploader.start()
            }

            // The count is taken even when the entry was not stored; with purgeFrequency 100, a
            // count of 200 calls stop and a count of 201 does not.
            val totalLogs = logRepository.countLogs()
            if (totalLogs % uploadConfiguration.purgeFrequency == 0L) {
                logUploader.stop()
            }
        }
    }

    override fun uploadLogs() {
        scope.launch(context = launchContext()) {
            logUploader.start()
            logUploadScheduler.onStop()
        }
    }
}
