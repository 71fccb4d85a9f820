package com.dratetec.mobilesdk.crash.internal

import androidx.room.Room
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashConfiguration
import com.dratetec.mobilesdk.crash.api.crashmanagement.CrashManager
import com.dratetec.mobilesdk.crash.api.crashprediction.CrashSimulator
import com.dratetec.mobilesdk.crash.api.crashtriage.CrashTriageManager
import com.dratetec.mobilesdk.crash.api.roadside.RoadsideServiceManager
import com.dratetec.mobilesdk.crash.api.settings.CrashSettingsManager
import com.dratetec.mobilesdk.crash.internal.database.CrashDatabase
import com.dratetec.mobilesdk.crash.internal.network.crashassist.CrashAssistApi
import com.dratetec.mobilesdk.crash.internal.network.impact.Impact
import com.dratetec.mobilesdk.crash.internal.network.crashsettings.CrashSettingsApi
import com.dratetec.mobilesdk.crash.internal.network.roadside.RoadsideApi
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import com.dratetec.mobilesdk.recording.internal.RecordingComponentHolder
import com.dratetec.mobilesdk.sensorengineinterface.internal.ImpactData2
import com.dratetec.mobilesdk.core.internal.launchWithErrorHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The crash module's graph, wired by hand as the SDK's other graphs are: the crash-assist backend
 * is reached at the configured crash-assist base URL with the core's HTTP client (which carries
 * the driver's session), one instance of each part per component. The settings manager is made
 * when the settings are first asked for; it hands the device's crash detection setting to the
 * recording module's sensor engine, and the component's start hands it the kept setting. Each report
 * of an impact that the recording module's impact manager gives goes to the crash-assist backend for
 * the signed-in driver. What the crash-assist backend listed for a driver is kept in memory, the
 * driver's crashes and the account's crash detection eligibility in the crash database, until that
 * driver's session ends (the device's setting stays).
 */
internal class CrashComponent(
    configuration: TrueMotionCrashConfiguration,
    core: TrueMotionCore,
    private val recording: TrueMotionRecording,
) {
    private val retrofit = Retrofit.Builder()
        .client(core.okHttpClient)
        .baseUrl(configuration.crashAssistBaseUrl.let { if (it.endsWith("/")) it else "$it/" })
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
        .build()
    private val session = DriverSession(core.authenticationManager)
    private val crashAssistApi = retrofit.create(CrashAssistApi::class.java)
    private val predictions = CrashPredictionRepository(crashAssistApi, session)
    private val crashTriageManager = CrashTriageManagerImpl(crashAssistApi, predictions, session)
    private val roadsideServiceManager = RoadsideServiceManagerImpl(retrofit.create(RoadsideApi::class.java), session)
    private val database by lazy {
        Room.databaseBuilder(TrueMotionCoreHolder2.context, CrashDatabase::class.java, CrashDatabase.DATABASE_NAME).build()
    }
    private val crashManager by lazy { CrashManagerImpl(crashAssistApi, session, database.crashDao) }
    private val crashSimulator = CrashSimulatorImpl(crashAssistApi, session)
    private val crashSettingsManager by lazy {
        CrashSettingsManagerImpl(retrofit.create(CrashSettingsApi::class.java), session, database.settingsDao, recording.crashDetection)
    }

    init {
        // The engine of a new process starts with crash detection off: the device's kept flag is handed to it again.
        GlobalScope.launchWithErrorHandler { database.settingsDao.observe().first()?.isEnabledForDevice?.let { recording.crashDetection.setEnabled(it) } }
        // A driver's crash predictions, roadside services, requests and account eligibility go when that driver's session ends.
        GlobalScope.launchWithErrorHandler {
            var driver: String? = null
            core.authenticationManager.state.collect { state ->
                val now = (state as? AuthenticationState.LoggedIn)?.driverId
                if (driver != null && now != driver) session.reads.withLock { predictions.clear(); roadsideServiceManager.clear(); database.crashDao.replaceAll(emptyList()); database.settingsDao.setEnabledForAccount(null) }
                driver = now
            }
        }
        GlobalScope.launchWithErrorHandler {
            RecordingComponentHolder.getFlowProvider().flow.collect { reports ->
                GlobalScope.launchWithErrorHandler {
                    (reports as Flow<ImpactData2>).collect {
                        // One impact that cannot be reported leaves the later impacts of the flow to be reported.
                        try { crashAssistApi.reportImpact(session.loggedIn().driverId, it.toImpact()) } catch (e: CancellationException) { throw e } catch (e: Exception) { AppLogger.logError("CrashComponent", "Impact report failed", emptyMap(), e) }
                    }
                }
            }
        }
    }

    /** An impact report as the backend takes it; the time delta runs from the impact to the report's making. */
    private fun ImpactData2.toImpact() = Impact(
        phoneImpactId, creationTimestamp - filterEngineTimestamp, durationMillis, filterEngineTimestamp, phoneTimestamp, planarMagnitude, sequence, ticks,
    )

    fun crashTriageManager(): CrashTriageManager = crashTriageManager

    fun roadsideServiceManager(): RoadsideServiceManager = roadsideServiceManager

    fun crashSettingsManager(): CrashSettingsManager = crashSettingsManager

    fun crashSimulator(): CrashSimulator = crashSimulator

    fun crashManager(): CrashManager = crashManager
}
