package unnamed

import com.jalrazo.calif.insurance.data.remote.dto.AddToWalletMembershipRequestDto
import com.jalrazo.calif.insurance.data.remote.dto.AddToWalletPoiRequestDto
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface AddToWalletService {
    @POST
    suspend fun addToWallet(@Url url: String, @Body request: AddToWalletPoiRequestDto): AddToWalletResponse

    /** The membership card's wallet pass, at the club's wallet address, for the member's token. */
    @POST
    suspend fun addMembershipToWallet(
        @Url url: String,
        @Header("Authorization") authorization: String?,
        @Body request: AddToWalletMembershipRequestDto,
    ): AddToWalletResponse

    /** The wallet pass the server made, in [result]. */
    data class AddToWalletResponse(@SerializedName("result") val result: String)
}
