package unnamed

import retrofit2.http.DELETE
import retrofit2.http.Url

/**
 * Deletes the signed-in member's profile on the server.
 */
interface DeleteProfileService {
    @DELETE
    suspend fun deleteProfile(@Url url: String)
}
