package unnamed

import com.jalrazo.calif.insurance.data.remote.dto.AddToWalletPoiRequestDto
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface AddToWalletService {
    @POST
    suspend fun addToWallet(@Url url: String, @Body request: AddToWalletPoiRequestDto): AddToWalletResponse

    /** The wallet pass the server made, in [result]. */
    data class AddToWalletResponse(@SerializedName("result") val result: String?)
}
