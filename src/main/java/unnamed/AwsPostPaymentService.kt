package unnamed

import com.common.app.data.remote.dto.payment.AwsPaymentRequestDto
import com.common.app.data.remote.dto.payment.AwsProcessPaymentResponseDto
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** Posts a payment (and an autopay enrolment with it) to the payments service. */
interface AwsPostPaymentService {
    @POST
    suspend fun post(@Url endpoint: String, @Body paymentRequestDto: AwsPaymentRequestDto): AwsProcessPaymentResponseDto
}
