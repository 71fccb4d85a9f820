/*
 * Both calls first look the crash up in the prediction repository. Each then sends one request to
 * the crash-assist API, stamped with the current time and the signed-in device id, and finally
 * refreshes the repository. The lookup comes before any network call, so an unknown id fails
 * without contacting the backend.
 */
package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.crash.api.crashmanagement.model.CrashConfirmation
import com.dratetec.mobilesdk.crash.api.crashtriage.CrashTriageManager
import com.dratetec.mobilesdk.crash.api.crashtriage.error.CrashNotFoundError
import com.dratetec.mobilesdk.crash.internal.network.crashassist.CrashAssistApi
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashConfirmationRequestV2
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashFeedbackRequestV2
import java.time.Instant

/**
 * Sends the driver's answer about a predicted crash to the crash-assist backend, with the
 * prediction's task token; a crash id the backend does not list fails with [CrashNotFoundError].
 */
internal class CrashTriageManagerImpl(
    private val api: CrashAssistApi,
    private val predictions: CrashPredictionRepository,
    private val session: DriverSession,
) : CrashTriageManager {

    override suspend fun confirmCrash(crashId: String, isCrash: Boolean) {
        // The prediction is needed for its task token, which the confirmation request must carry.
        val prediction = predictions.find(crashId) ?: throw CrashNotFoundError(crashId)
        // The enum's name goes on the wire as the action, for example CONFIRMED.
        val confirmation = if (isCrash) CrashConfirmation.CONFIRMED else CrashConfirmation.DISCONFIRMED
        api.confirm(
            crashId,
            CrashConfirmationRequestV2(
                action = confirmation.name,
                confirmationTime = Instant.now().toString(),
                deviceId = session.loggedIn().deviceId,
                taskToken = prediction.taskToken,
            ),
        )
        predictions.refresh()
    }

    override suspend fun requestHelp(crashId: String, isHelpNeeded: Boolean) {
        // Only the existence check matters here; the feedback request carries no task token.
        predictions.find(crashId) ?: throw CrashNotFoundError(crashId)
        api.feedback(
            crashId,
            CrashFeedbackRequestV2(
                feedback = if (isHelpNeeded) "HELP_NEEDED" else "NO_HELP_NEEDED",
                deviceId = session.loggedIn().deviceId,
                feedbackTime = Instant.now().toString(),
            ),
        )
        predictions.refresh()
    }
}
