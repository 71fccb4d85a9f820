package com.dratetec.mobilesdk.sensorengine.internal

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Looper
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import androidx.work.Data
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import org.robolectric.Shadows.shadowOf
import unnamed.idleMainLooperUntil

/**
 * A component for the tests that hand the engine's parts a part of their own: each accessor the
 * test's code reads answers with the part [parts] gives for its name.
 */
internal fun engineComponent(parts: (String) -> Any?): AppComponent = Proxy.newProxyInstance(
    AppComponent::class.java.classLoader, arrayOf(AppComponent::class.java),
) { _, method, _ -> parts(method.name) ?: throw UnsupportedOperationException(method.name) } as AppComponent

/** The manifest's declaration of a service, as the engine's foreground start reads it. */
internal fun manifestServiceInfo(context: Context) = object : ServiceInfoProvider {
    override fun <T : Service> getServiceInfo(serviceClass: Class<T>): ServiceInfo =
        context.packageManager.getServiceInfo(ComponentName(context, serviceClass), 0)
}

/** The engine's component with the parts its foreground path reads (notification, start types, the service starter). */
internal fun foregroundComponent(context: Context, configuration: NotificationConfiguration, starter: SensorLifecycle): AppComponent {
    val startMode = ForegroundServiceTypeResolver(PermissionChecker2(context), DeviceBuildInfo(), manifestServiceInfo(context))
    val builder = ForegroundNotificationBuilder(context, configuration)
    return engineComponent { name ->
        when (name) {
            "notificationConfiguration" -> configuration
            "foregroundNotificationBuilder" -> builder
            "serviceStartModeProvider" -> startMode
            "sensorLifecycle" -> starter
            else -> null
        }
    }
}

/**
 * Empties the engine's component holder again after a test handed it a component, so that later
 * tests in the same JVM find no engine, as at the app's start.
 */
internal fun releaseEngineComponent() {
    Class.forName("com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2Kt")
        .getDeclaredField("_sensorEngineComponent").set(null, null)
}

/**
 * Cancels the coroutines of the engine's component and waits for their end, running the main looper
 * meanwhile (some end there), as EngineStartJobTest does. Cancelled only, some ran on past the test:
 * the geofence planter's preference write, under the engine's preferences lock, ran into the next
 * test's reset and waited for good for its disk write, and then every disable of an engine in the
 * sandbox waited with it for its collectors (DailyHeartbeatJobTest hung so).
 */
internal fun stopEngineCoroutines() {
    val job = SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.coroutineContext?.job ?: return
    job.cancel()
    check(idleMainLooperUntil { job.isCompleted }) { "the engine's coroutines did not end" }
}

/**
 * WorkManager as the app's start gives it (Robolectric doesn't run the app's start here; it
 * is initialized once for the test JVM, as SdkBackend does).
 */
internal fun workManager(context: Context): WorkManager {
    if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
    return WorkManager.getInstance(context)
}

/** The input data WorkManager keeps for enqueued work (read off the main thread, as Room asks). */
internal fun inputOf(workManager: WorkManager, work: WorkInfo): Data = Executors.newSingleThreadExecutor().submit<Data> {
    (workManager as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.input
}.get()

/** The worker class of enqueued work (WorkManager tags each request with it). */
internal fun workerOf(work: WorkInfo): String = work.tags.single { it.endsWith("Worker") }

/** Runs a worker of the given class once, as WorkManager's configured factory makes it, with its input data. */
internal fun runWorker(context: Context, workerClass: String, input: Data = Data.EMPTY): ListenableWorker.Result {
    val executor = Executors.newSingleThreadExecutor()
    val factory = (WorkManager.getInstance(context) as WorkManagerImpl).configuration.workerFactory
    val params = WorkerParameters(
        UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        executor, WorkManagerTaskExecutor(executor), factory,
        { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() },
    )
    val run = factory.createWorkerWithDefaultFallback(context, workerClass, params)!!.startWork()
    // Meanwhile the main looper runs the engine's location-flow work (Dispatchers.Main), such as its heartbeat upload.
    while (!run.isDone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
    return run.get()
}

/** The SDK's dispatchers with the sensor flow, where the recording module's commands run, on [sdkThread]. */
internal fun sdkDispatchers(sdkThread: CoroutineDispatcher) = object : DataFlowProvider {
    override val sensorFlow = sdkThread
    override val locationFlow = Dispatchers.IO
    override val stateFlow = Dispatchers.IO
    override val eventFlow = Dispatchers.IO
    override val errorFlow = Dispatchers.IO
}
