package com.dratetec.mobilesdk

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import unnamed.idleMainLooperUntil

/**
 * Once the recording module started with TrueMotionRecording.initialize has taken the driver's
 * session (recording is no longer off), the driver signs out, and the test goes on once the module
 * has applied that too (see [untilRecordingIsOff]).
 */
internal fun signOutUntilRecordingIsOff() {
    runBlocking {
        untilRecordingIsNotOff()
        withTimeout(30_000) { TrueMotionCore.authenticationManager.logout() }
    }
    untilRecordingIsOff()
}

/** Waits until the recording module has taken the signed-in driver's session: recording is no longer off. */
internal suspend fun untilRecordingIsNotOff() = withTimeout(30_000) {
    TrueMotionRecording.recordingManager.recordingState.first { it != RecordingState.OFF }
}

/**
 * Waits, running the main looper, until the recording module reports recording off and no receiver
 * of the drive detector's is on: the module turns the engine, the drive detector and the FGS module
 * off in the background after a sign-out, and a stop still under way as the test ended reached the
 * application after Robolectric had reset it (the FGS module's package lookup threw in a background
 * thread, and the app's crash handler ended the JVM).
 */
internal fun untilRecordingIsOff() {
    val off = CoroutineScope(Dispatchers.IO).async { TrueMotionRecording.recordingManager.recordingState.first { it == RecordingState.OFF } }
    val app = ApplicationProvider.getApplicationContext<Context>()
    val detector = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS or PackageManager.MATCH_DISABLED_COMPONENTS)
        .receivers.orEmpty().filter { it.name.startsWith("com.talvario.mobilesdk.drivedetector") }
    check(idleMainLooperUntil(30_000) {
        off.isCompleted && detector.none { app.packageManager.getComponentEnabledSetting(ComponentName(app, it.name)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED }
    }) { "recording did not stop" }
}
