/*
 * Checks how ApiHelper handles a Retrofit HttpException thrown by the call block. An error with a
 * JSON body is parsed into the requested DTO and returned. An error with an empty body escapes
 * unchanged.
 */
package unnamed

import com.jalrazo.calif.account.data.remote.dto.ResetPasswordResponseDto
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class ApiHelperTest {
    private val json = "application/json".toMediaType()

    /**
     * Builds the exception Retrofit throws for a failed call, with the given status and a JSON
     * body.
     */
    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody(json)))

    @Test
    fun refusedRequestIsReadFromTheErrorBody() = runBlocking {
        val response = ApiHelper().executeApiCall(ResetPasswordResponseDto::class.java) {
            throw httpError(400, """{"isSuccess":false,"errorResponse":{"errorCode":"102","message":"Too many tries"}}""")
        }
        assertFalse(response.isSuccess)
        assertEquals("102", response.errorResponse?.errorCode)
        assertEquals("Too many tries", response.errorResponse?.message)
    }

    @Test
    fun errorWithoutABodyIsRethrown() = runBlocking {
        val error = httpError(503, "")
        try {
            ApiHelper().execute(ResetPasswordResponseDto::class.java) { throw error }
            fail("expected the HTTP error")
        } catch (e: HttpException) {
            // assertSame proves the caller gets the original exception instance, neither wrapped
            // nor replaced.
            assertSame(error, e)
        }
    }
}
