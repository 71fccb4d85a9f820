package unnamed

import com.common.app.data.remote.dto.membership.details.MemberDetailsWrapperDto
import retrofit2.http.GET
import retrofit2.http.Url

/** The membership details endpoint (the club's MembershipDetailsURL). */
interface MembershipDetailsService {
    @GET
    suspend fun fetchDetails(@Url url: String): MemberDetailsWrapperDto
}
