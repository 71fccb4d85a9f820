/*
 * Retrofit posts the feedback request as a JSON body to v1/feedback under the client's base URL.
 * The call suspends until the response is parsed.
 */
package unnamed

import com.common.app.data.remote.dto.feedback.FeedbackRequest
import com.common.app.data.remote.dto.feedback.FeedbackResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackService {
    @POST("v1/feedback")
    suspend fun send(@Body request: FeedbackRequest): FeedbackResponse
}
