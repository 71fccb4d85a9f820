package unnamed

import com.common.app.data.remote.dto.AntiForgeryTokenDto
import retrofit2.http.GET
import retrofit2.http.Url

/** Calls on the club's web application. */
interface WebApplication {
    @GET
    suspend fun fetchAntiForgeryToken(@Url url: String): AntiForgeryTokenDto
}
