package unnamed

import com.common.app.data.remote.dto.membership.mycards.MyCardsDto
import retrofit2.http.GET
import retrofit2.http.Url

/** The member's cards endpoint (the club's MyCards endpoint, see MyCardsUrlUseCase). */
interface MyCardsService {
    @GET
    suspend fun getMyCards(@Url url: String): MyCardsDto
}
