package unnamed

import com.google.gson.Gson
import com.google.gson.JsonParseException
import javax.inject.Inject
import retrofit2.HttpException

/**
 * Runs a service call whose answer is a DTO of the given type. The account services answer a
 * refused request with an HTTP error whose body has the same shape as a success (an error code
 * and message inside), so that body is read into the DTO and returned; an error without such a
 * body is rethrown.
 */
class ApiHelper @Inject constructor() {
    private val gson = Gson()

    suspend fun <T> execute(type: Class<T>, call: suspend () -> T): T {
        return try {
            call()
        } catch (e: HttpException) {
            val body = e.response()?.errorBody()?.string()
            val parsed = try {
                body?.takeIf { it.isNotBlank() }?.let { gson.fromJson(it, type) }
            } catch (parseError: JsonParseException) {
                null
            }
            parsed ?: throw e
        }
    }

    suspend fun <T> executeApiCall(type: Class<T>, call: suspend () -> T): T = execute(type, call)

    suspend fun <T> request(type: Class<T>, call: suspend () -> T): T = execute(type, call)
}
