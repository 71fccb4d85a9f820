/*
 * Fetches payment details for a product with a Retrofit GET to a caller-supplied, already encoded
 * path, adding productType and productNumber as query parameters.
 */
package unnamed

import com.common.app.data.remote.dto.payment.AwsProductPaymentDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AwsProductPaymentApi {

    @GET("{url}")
    suspend fun fetchProductPayment(
        @Path(value = "url", encoded = true) url: String,
        @Query("productType") productType: String,
        @Query("productNumber") productNumber: String,
    ): AwsProductPaymentDto
}
