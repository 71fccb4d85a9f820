/*
 * Signs a user in against a remotely configured login endpoint and returns the resulting User.
 * login trims the password and validates the input, then performLogin resolves the URL, sends the
 * request, maps the response to a User and passes it to the club-code updater. Every failure
 * except cancellation goes through mapLoginException, which turns HTTP 401 responses into specific
 * login exceptions.
 */
package unnamed

import com.jalrazo.calif.account.data.remote.dto.LoginRequestDto
import com.jalrazo.calif.account.domain.LoginErrorResponseDto
import com.jalrazo.calif.account.domain.model.AccountCancelledLoginException
import com.jalrazo.calif.account.domain.model.AccountLockedLoginException
import com.jalrazo.calif.account.domain.model.InvalidCredentialsLoginException
import com.jalrazo.calif.account.domain.model.LoginValidationException
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import javax.inject.Inject
import retrofit2.HttpException

/**
 * The injected clubCode is sent in every request DTO alongside the clubCode given to each call.
 */
class AwsLoginRepository @Inject constructor(
    private val awsSignInService: LoginApi,
    private val clubCode: String?,
    private val validateUserClubCodeUseCase: ClubCodeUpdater,
    private val gson: Gson,
    private val userMapper: UserMapper,
    private val getEndpointUseCase: GetEndpointUseCase,
) {

    suspend fun login(
        email: String?,
        password: String?,
        clubCode: String?
    ): User {
        // Only the password is trimmed, so a whitespace-only password counts as empty but a
        // whitespace-only email does not.
        val trimmedPassword = password?.trim()
        val validationException =  validateInput(email, trimmedPassword)

        // Validation runs before any network call, and the exception carrying the message is
        // thrown instead of logging in.
        if (validationException.hasEmptyFlags())
            throw validationException

        return performLogin(email, trimmedPassword, clubCode)
    }

    suspend fun performLogin(
        email: String?,
        password: String?,
        clubCode: String?
    ): User {
        try {
            // A null endpoint fails the !! with a NullPointerException, which the generic catch
            // passes through mapLoginException unchanged.
            val loginUrl = getEndpointUseCase("AwsLoginUrl", true)?.endPointUrl!!
            val dto = LoginRequestDto(password, clubCode, email, this.clubCode)
            val result = awsSignInService.login(loginUrl, dto)
            val token = userMapper.toAccessToken(result)
            return validateClubCode(clubCode, token)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw mapLoginException(e)
        }
    }

    fun validateInput(email: String?, password: String?): LoginValidationException {
        val exception = LoginValidationException()

        // Check each field
        exception.addFlags(if (email.isNullOrEmpty()) EMAIL_EMPTY else 0)
        exception.addFlags(if (password.isNullOrEmpty()) PASSWORD_EMPTY else 0)

        // The combined-mask check comes first and picks the plural message. The singular message
        // applies only when that check fails but hasEmptyFlags still reports true, and no message
        // is set otherwise.
        when {
            exception.hasFlags(EMAIL_EMPTY or PASSWORD_EMPTY) ->
                exception.setErrorMessage("Please fill out the empty fields.")

            exception.hasEmptyFlags() ->
                exception.setErrorMessage("Please fill out the empty field.")
        }
        return exception
    }

    suspend fun validateClubCode(
        email: String?,
        token: User
    ): User {
        // A null first argument reaches the updater as an empty string.
        val userWithClubCode = validateUserClubCodeUseCase.updateClubCode(email.orEmpty(), token)
        return userWithClubCode
    }

    fun mapLoginException(exception: Exception): Exception {
        return when (exception) {
            is HttpException -> {
                // Only 401 responses are remapped, and other HTTP codes and non-HTTP exceptions
                // return unchanged. A missing body or unparsed status falls to the else branch, so
                // an unreadable 401 still reports invalid credentials.
                if (exception.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    val errorBody = exception.response()?.errorBody()?.string()
                    val status = errorBody?.let {
                        gson.fromJson(it, LoginErrorResponseDto::class.java)?.status
                    }

                    // Map the server's error status to a specific login failure
                    when (status) {
                        // For example, a 401 whose body status is 2 becomes
                        // AccountLockedLoginException, and status 5 becomes
                        // InvalidCredentialsLoginException.
                        1, 401 -> InvalidCredentialsLoginException()
                        2 -> AccountLockedLoginException()
                        6 -> AccountCancelledLoginException()
                        else -> InvalidCredentialsLoginException()
                    }
                } else {
                    exception
                }
            }
            else -> exception
        }
    }

    companion object {
        /**
         * These are distinct powers of two, so both flags can be held at once.
         */
        private const val EMAIL_EMPTY = 1
        private const val PASSWORD_EMPTY = 2
    }
}
