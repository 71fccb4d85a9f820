/*
 * Sends a password-reset request and turns the reply into either the server's message or a typed
 * exception. resetPassword builds the request DTO, looks up the forgot-password endpoint URL and
 * runs the call through apiHelper. It then hands the returned DTO to parseResponse, which maps
 * known error codes to domain exceptions.
 */
package unnamed

import com.jalrazo.calif.account.domain.model.MembershipCancelledOrExpiredException
import com.jalrazo.calif.account.domain.model.TriesExceededException
import com.jalrazo.calif.account.data.remote.dto.ResetPasswordRequestDto
import com.jalrazo.calif.account.data.remote.dto.ResetPasswordResponseDto
import com.common.app.domain.model.error.ValidationException
import javax.inject.Inject

class ForgotPasswordUseCase @Inject constructor(
    private val forgotPasswordService: ResetPasswordApi,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val apiHelper: ApiHelper
) {
    suspend fun resetPassword(userId: String, zipCode: String, clubCode: String): String {
        // Only userId is trimmed. The ZIP code and club code are sent exactly as given.
        val requestDto = ResetPasswordRequestDto(userId.trim(), zipCode, clubCode)
        // A null endpoint lookup throws NullPointerException here, so no request is sent without a
        // URL.
        val endpointUrl = getEndpointUseCase.getEndpoint("ForgotPasswordUrl", true)!!.endPointUrl
        val response =
            apiHelper.executeApiCall(ResetPasswordResponseDto::class.java) {
                forgotPasswordService.resetPassword(
                    endpointUrl,
                    requestDto
                )
            }
        return parseResponse(response)
    }

    fun parseResponse(response: ResetPasswordResponseDto): String {
        return if (response.isSuccess) {
            // A success with a null message throws NullPointerException instead of returning.
            response.message!!
        } else {
            // For example, an errorCode of 101 becomes the Int 101 and picks the
            // cancelled-or-expired branch. A missing errorResponse or errorCode gives null and the
            // generic failure.
            when (response.errorResponse?.errorCode?.toInt()) {
                100 -> throw ValidationException(response.errorResponse!!.message)
                101 -> throw MembershipCancelledOrExpiredException(
                    response.errorResponse!!.message
                )
                102 -> throw TriesExceededException(
                    response.errorResponse!!.message
                )
                null -> throw Exception("ResetPasswordUseCase failed with no errorResponse or errorCode.")
                else -> throw Exception("ResetPasswordUseCase failed with errorCode=${response.errorResponse?.errorCode}, message=${response.errorResponse?.message}")
            }
        }
    }

    companion object
}
