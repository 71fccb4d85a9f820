package unnamed

import com.jalrazo.calif.insurance.data.remote.dto.AwsCardLookupRequest
import com.jalrazo.calif.insurance.data.remote.dto.AwsCardLookupResponse
import com.jalrazo.calif.insurance.data.remote.dto.AwsStorePaymentMethodRequest
import com.jalrazo.calif.insurance.data.remote.dto.AwsStorePaymentMethodResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The payments service: card lookup by BIN and storing a customer's payment method. */
interface AwsPaymentsService {
    @POST("v1/payments/card-lookup")
    suspend fun lookupCard(@Body request: AwsCardLookupRequest): AwsCardLookupResponse

    @POST("v1/payments/payment-methods")
    suspend fun storePayment(@Body request: AwsStorePaymentMethodRequest): AwsStorePaymentMethodResponse
}
