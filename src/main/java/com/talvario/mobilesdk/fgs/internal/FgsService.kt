/*
 * Foreground service that keeps the process in the foreground state while ComponentHolder is
 * initialized. Each start command cancels any pending delayed exit, promotes the service with a
 * notification built from the shared configuration, and reports success or failure to the
 * FgsManager. On destroy it informs the manager and, when the effective config enables auto exit,
 * schedules the exit. Dependencies resolve lazily from ComponentHolder, so both entry points check
 * isInitialized() before touching them.
 */
package com.talvario.mobilesdk.fgs.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import unnamed.BuildInfo
import unnamed.ComponentHolder
import com.talvario.mobilesdk.fgs.internal.ConfigProvider
import unnamed.isAutoExitProcessEnabled
import unnamed.DelayedExitScheduler
import unnamed.FgsManager
import unnamed.LoggerFactory
import unnamed.DriveNotifier as NotificationBuilderFactory
import unnamed.ServiceType
import kotlin.time.Duration.Companion.seconds

internal class FgsService : Service() {
    private val log = LoggerFactory.createLogger("FGS.FgsService")

    // Dependencies are taken from ComponentHolder lazily, on first use
    private val foregroundController: FgsManager by lazy {
        ComponentHolder.foregroundController()
    }
    private val detectingStage: DelayedExitScheduler by lazy { ComponentHolder.detectingStage() }
    private val notificationConfig: NotificationConfiguration by lazy {
        ComponentHolder.notificationConfig()
    }
    private val notificationBuilderFactory: NotificationBuilderFactory by lazy {
        ComponentHolder.notificationBuilderFactory()
    }
    private val configProvider: ConfigProvider by lazy { ComponentHolder.configProvider() }

    private val serviceType: ServiceType by lazy { ComponentHolder.serviceType() }
    private val buildVersion: BuildInfo by lazy { ComponentHolder.buildVersion() }

    /**
     * Binding is not supported, so the service can only be started.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        log.debug("onCreate")
        super.onCreate()
    }

    override fun onDestroy() {
        log.debug("onDestroy")
        super.onDestroy()

        // The lazy properties resolve from ComponentHolder on first access, so they are touched
        // only after this check passes.
        if (ComponentHolder.isInitialized()) {
            foregroundController.onServiceDestroyed()

            if (configProvider.getEffectiveConfig().value.isAutoExitProcessEnabled()) {
                // Schedules the process termination with a delay.
                detectingStage.schedule(10.seconds, 0)
            }
        }
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        log.debug("onStartCommand")
        super.onStartCommand(intent, flags, startId)

        // Start the service as a foreground service to keep the process in the foreground state.
        if (ComponentHolder.isInitialized()) {
            startForegroundSafely()
        } else {
            log.warn("onStartCommand: DetectingStageComponentAccessor is not initialized")
        }

        // If the process is killed, the system restarts the service without the previous intent.
        return START_STICKY
    }

    /**
     * Starts the service in the foreground, catching and reporting any error instead of
     * letting it propagate.
     */
    private fun startForegroundSafely() {
        log.debug("onAlive")
        // Cancels an exit scheduled by an earlier onDestroy, so a restart inside the 10-second
        // window keeps the process alive.
        detectingStage.cancel()

        try {
            startForegroundWithNotification()
            // Reached only if startForeground returned normally. Otherwise the catch reports the
            // error to the manager instead.
            foregroundController.onServiceStarted()
        } catch (t: Throwable) {
            log.error("startForeground failed", throwable = t)
            foregroundController.onServiceStartError(t)
        }
    }

    /**
     * The declared exception is caught, along with any other throwable, by startForegroundSafely.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun startForegroundWithNotification() {
        // The overload that takes a foreground service type mask exists from API 29 (Q). Older
        // versions use the two-argument form.
        if (buildVersion.isAtLeastQ()) {
            startForeground(
                notificationConfig.notificationId,
                buildNotification(notificationConfig),
                serviceType.resolveForegroundTypes(this),
            )
        } else {
            startForeground(
                notificationConfig.notificationId,
                buildNotification(notificationConfig),
            )
        }
    }

    private fun buildNotification(configuration: NotificationConfiguration): Notification {
        val foregroundNotification = notificationBuilderFactory.createNotification(configuration)
        return foregroundNotification.build()
    }

    companion object
}
