package unnamed

import com.common.app.data.remote.dto.national.CallStatusDto
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The roadside (ERS) service: the member's roadside calls at the club's active-calls or call-status URL. */
interface ErsApi {
    @GET
    suspend fun getActiveCalls(@Url url: String, @Query("vendorCode") vendorCode: String): CallStatusDto

    @GET
    suspend fun getCallStatus(@Url url: String, @Query("vendorCode") vendorCode: String): CallStatusDto
}
