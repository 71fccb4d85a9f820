/*
 * Declares the payments service's endpoints: looking up a card, listing the customer's stored
 * payment methods, and storing a new one.
 */
package unnamed

import com.jalrazo.calif.insurance.data.remote.dto.AwsCardLookupRequest
import com.jalrazo.calif.insurance.data.remote.dto.AwsCardLookupResponse
import com.jalrazo.calif.insurance.data.remote.dto.AwsStorePaymentMethodRequest
import com.jalrazo.calif.insurance.data.remote.dto.AwsStorePaymentMethodResponse
import com.common.app.data.remote.dto.payment.AwsPaymentMethodDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The payments service: card lookup by BIN, the customer's stored payment methods and storing one. */
interface AwsPaymentsService {
    /**
     * These relative paths resolve against the Retrofit base URL.
     */
    @POST("v1/payments/card-lookup")
    suspend fun lookupCard(@Body request: AwsCardLookupRequest): AwsCardLookupResponse

    /**
     * This shares its path with storePayment; only the HTTP method tells them apart.
     */
    @GET("v1/payments/payment-methods")
    suspend fun getPaymentMethods(): List<AwsPaymentMethodDto>

    /**
     * A POST to the same path as getPaymentMethods stores a new method.
     */
    @POST("v1/payments/payment-methods")
    suspend fun storePayment(@Body request: AwsStorePaymentMethodRequest): AwsStorePaymentMethodResponse
}
