/*
 * Requests a username for a query from the forgot-username endpoint and turns the reply into
 * either the returned message or a thrown exception. requestUsername builds the URL through the
 * URL provider and runs the call through ApiHelper.execute with the response DTO class. It then
 * hands the decoded response to toUsername, which maps any error code to an exception type.
 */
package unnamed

import com.jalrazo.calif.account.data.remote.dto.ForgotUsernameResponseDto
import com.jalrazo.calif.account.domain.model.MembershipCancelledOrExpiredException
import com.jalrazo.calif.account.domain.model.MembershipNotRegisteredException
import com.jalrazo.calif.account.domain.model.TriesExceededException
import com.common.app.domain.model.error.ValidationException
import javax.inject.Inject

class ForgotUsernameUseCase @Inject constructor(
    private val forgotUsernameService: ForgotUsernameApi,
    private val getApiUrlUseCase: ApiUrlProvider,
    private val apiHelper: ApiHelper,
) {
    suspend fun requestUsername(query: String): String {
        // The query is passed on as given.
        val response = apiHelper.execute(ForgotUsernameResponseDto::class.java) {
            forgotUsernameService.fetchForgotUsername(
                getApiUrlUseCase.buildUrl("v1/account/forgot-username"), query
            )
        }
        return toUsername(response)
    }

    /**
     * With no error, the message is returned and must be non-null, or the !! throws
     * NullPointerException. Several codes share one exception: 100, 102 and 107 all raise
     * ValidationException, and 105 and 106 both raise MembershipNotRegisteredException. Any code
     * not listed falls through to a generic Exception that carries the code and message.
     */
    fun toUsername(response: ForgotUsernameResponseDto): String {
        val error = response.getError()
        return if (error == null) {
            response.getMessage()!!
        } else {
            val errorMessage = error.message
            when (error.code) {
                INVALID_REQUEST_ERROR_CODE, INVALID_USERNAME_ERROR_CODE, INVALID_EMAIL_ERROR_CODE -> throw ValidationException(
                    errorMessage
                )

                MEMBERSHIP_NOT_REGISTERED_ERROR_CODE, EMAIL_ADDRESS_NOT_REGISTERED_ERROR_CODE -> throw MembershipNotRegisteredException(
                    errorMessage
                )

                MEMBERSHIP_CANCELLED_OR_EXPIRED_ERROR_CODE -> throw MembershipCancelledOrExpiredException(
                    errorMessage
                )

                TOO_MANY_ATTEMPTS_ERROR_CODE -> throw TriesExceededException(errorMessage)

                else -> throw (Exception("ForgotUsernameUseCase failed with errorCode=${error.code}, errorMessage=$errorMessage"))
            }
        }
    }

    /**
     * Codes compared against error.code in toUsername; a value not listed here produces the
     * generic Exception.
     */
    companion object {
        private const val INVALID_REQUEST_ERROR_CODE = 100
        private const val INVALID_USERNAME_ERROR_CODE = 102
        private const val INVALID_EMAIL_ERROR_CODE = 107
        private const val MEMBERSHIP_NOT_REGISTERED_ERROR_CODE = 105
        private const val EMAIL_ADDRESS_NOT_REGISTERED_ERROR_CODE = 106
        private const val MEMBERSHIP_CANCELLED_OR_EXPIRED_ERROR_CODE = 101
        private const val TOO_MANY_ATTEMPTS_ERROR_CODE = 108
    }
}
