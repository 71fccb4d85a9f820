/*
 * Builds a feedback request from the caller's fields plus the device name, sends it through the
 * injected service and returns the response. A response whose status is not "200" is logged as a
 * warning but still returned. Any failure other than cancellation is logged and turned into a
 * "500" response, so callers get a value instead of an exception.
 */
package unnamed

import com.common.app.data.remote.dto.feedback.FeedbackRequest
import com.common.app.data.remote.dto.feedback.FeedbackResponse
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class SendFeedbackUseCase @Inject constructor(private val feedbackService: FeedbackService) {

    suspend fun sendFeedback(
        name: String?,
        email: String?,
        phone: String,
        company: String?,
        subject: String,
        comment: String,
        category: String,
        categoryDescription: String,
        allowFollowup: Boolean,
    ): FeedbackResponse {
        try {
            val request = FeedbackRequest(
                name,
                email,
                phone,
                company,
                subject,
                DeviceInfo.getDeviceName(),
                comment,
                category,
                categoryDescription,
                allowFollowup,
            )
            val response = feedbackService.send(request)
            // The status is compared as a string, so "201" also logs a warning.
            if (response.statusCode != "200")
                Logger.logWarning(
                    Exception("SendFeedbackUseCase failed with statusCode=${response.statusCode}"),
                    AnalyticsParams.builder().put("statusMessage", response.statusMessage).build()
                )

            return response
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.logException(e)
            // A null exception message becomes an empty string.
            return FeedbackResponse("500", e.message ?: "")
        }
    }

}
