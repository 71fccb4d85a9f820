package com.dratetec.mobilesdk.sensorengine.internal.service

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat
import com.dratetec.mobilesdk.sensorengine.internal.Logger
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2

/**
 * The sensor engine's foreground service (written from its callers: `ForegroundServiceController2`
 * starts it with the intent of `RecordingServiceIntentFactory`; `ForegroundServiceTypeResolver` and
 * `RecordingStateCoordinator` read its manifest types, location and specialUse). Each start puts it
 * in the foreground with the engine's notification (`ForegroundNotificationBuilder`), under the
 * notification configuration's id and the types `ServiceStartModeProvider` grants (from Android 10,
 * which has them, as the drive detector's `FgsService` asks for them), and reports to
 * the starter (`ForegroundServiceController2`) that it runs (`release()`) and, when destroyed, that
 * it is gone (`pause()`); a start the platform refuses is reported too (`resume()`), and the starter
 * stops the service and retries.
 */
internal class RecordingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val component = SensorEngineHolder2.getSensorEngineComponentOrNull()
        if (component == null) {
            Logger.warning(SensorEngineHolder2::class.java.simpleName, "Sensor engine has not been initialized", emptyMap(), null)
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val notification = component.foregroundNotificationBuilder().buildForegroundNotification().build()
        try {
            ServiceCompat.startForeground(
                this,
                component.notificationConfiguration().id!!,
                notification,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) component.serviceStartModeProvider().getStartMode(this) else 0,
            )
        } catch (error: Exception) {
            // The platform refused the foreground (from Android 12 a start from the background, from
            // Android 14 a type whose permission is not in force): the starter stops the service and,
            // once it is gone, retries (`ForegroundServiceController2.resume()`).
            Logger.error(RecordingService::class.java.simpleName, "startForeground failed", emptyMap(), error)
            component.sensorLifecycle().resume()
            return START_NOT_STICKY
        }
        // Tells the service starter the service runs, so that a stop it was asked for stops it.
        component.sensorLifecycle().release()
        return START_NOT_STICKY
    }

    // Tells the service starter the service is gone, so that a later start starts it again.
    override fun onDestroy() {
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.sensorLifecycle()?.pause()
        super.onDestroy()
    }
}
