package unnamed

import com.common.app.data.remote.dto.payment.AwsProcessPaymentResponseDto
import com.common.app.data.remote.dto.payment.ProcessPaymentErrorDto
import javax.inject.Inject

class PaymentResponseMapper @Inject constructor() {

    /**
     * Partial means a positive successAmount strictly below a non-null requestedAmount: 40 of 100
     * is true, 100 of 100 false. A null successAmount counts as 0 and stops before the !! runs.
     */
    fun isPartiallyPaid(dto: AwsProcessPaymentResponseDto): Boolean {
        return dto.requestedAmount != null &&
            (dto.successAmount ?: 0.0) > 0 && (dto.successAmount!! < dto.requestedAmount!!)
    }

    fun toPaymentResult(dto: AwsProcessPaymentResponseDto): CheckoutPaymentInfo =
        CheckoutPaymentInfo(
            status = when {
                // Partial is tested before isPaymentSuccessful, so a partial payment reports
                // Partial even when the success flag is set.
                isPartiallyPaid(dto) -> PaymentStatus.Partial
                dto.isPaymentSuccessful -> PaymentStatus.Full
                else -> PaymentStatus.None
            },
            confirmationNumber = dto.paymentConfirmationNumber,
            makePaymentError = dto.makePaymentError?.map { toPaymentError(it) },
            isAutoPayEnrollmentSuccessful = dto.isAutoPayEnrollmentSuccessful,
            requestedAmount = dto.requestedAmount,
            successAmount = dto.successAmount,
            autoEnrollmentError = dto.autoEnrollmentError?.map { toPaymentError(it) },
            emailAddress = dto.emailAddress,
            isEmailSent = dto.isEmailSent,
            deletedPaymentMethod = dto.deletedPaymentMethod,
        )

    private fun toPaymentError(dto: ProcessPaymentErrorDto): ProcessPaymentError =
        ProcessPaymentError(
            productNumber = dto.productNumber,
            isHardError = dto.isHardError,
            errorMessage = dto.errorMessage,
            fieldName = dto.fieldName,
        )
}
