/*
 * Passes each request through unchanged. When a ServerError reports revoked driver access, it
 * launches a logout in the app scope and then rethrows the error. The response body is matched
 * case-sensitively, while the message and the cause's message are matched ignoring case. The
 * counter lives in the companion object, so the limit is shared by every instance.
 */
package unnamed

import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

class RevokedAccessInterceptor @Inject constructor(
    private val logoutUbiUseCase: LogoutUbiUseCase
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: ServerError) {
            val isDriverRevoked = e.responseBody.contains(DRIVER_ACCESS_REVOKED_TERM) ||
                    e.message?.contains(DRIVER_ACCESS_REVOKED_TERM, ignoreCase = true) == true ||
                    e.cause?.message?.contains(DRIVER_ACCESS_REVOKED_TERM, ignoreCase = true) == true

            if (isDriverRevoked) {

                AppCoroutines.appScope().launch(CoroutineNameProvider.notBlocking(COROUTINE_NAME)) {
                    // check api call retry count, retry more than 2 times will stop retrying
                    if (retryCount <= MAX_API_RETRY_COUNT) {
                        retryCount++
                        logoutUbiUseCase.logout()
                        AppLogger.log("UBI revoked access")
                    }
                }
            }

            // The error is rethrown either way, and the launched logout does not delay the caller.
            throw e
        }
    }

    private companion object {
        const val COROUTINE_NAME = "<init>"
        const val MAX_API_RETRY_COUNT = 2
        const val DRIVER_ACCESS_REVOKED_TERM = "Driver access has been revoked"

        var retryCount = 0
    }
}
