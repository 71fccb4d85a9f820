package unnamed

import com.github.GBSEcom.model.PaymentCardPaymentTokenizationRequest
import com.github.GBSEcom.model.PaymentTokenizationResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The payment gateway: turns a card into a payment token; each call carries its signed request id and time. */
interface IpgService {
    @POST("ipp/payments-gateway/v2/payment-tokens")
    suspend fun tokenizePaymentCard(
        @Header("Client-Request-Id") clientRequestId: String,
        @Header("Timestamp") timestamp: Long,
        @Header("Message-Signature") messageSignature: String,
        @Body request: PaymentCardPaymentTokenizationRequest,
    ): PaymentTokenizationResponse
}
