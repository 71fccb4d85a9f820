/*
 * Checks how PaymentResponseMapper turns a payment response into a status. It compares the amount
 * taken with the amount requested, so a success flag alone does not make a payment full. Part of
 * the amount gives Partial, and all of it gives Full with the confirmation number. A failed
 * payment gives None with its server errors mapped field by field. With no requested amount, a
 * response is never partial.
 */
package unnamed

import com.common.app.data.remote.dto.payment.AwsProcessPaymentResponseDto
import com.common.app.data.remote.dto.payment.ProcessPaymentErrorDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PaymentResponseMapperTest {
    private val mapper = PaymentResponseMapper()

    @Test fun partOfTheRequestedAmountIsAPartialPaymentEvenWhenMarkedSuccessful() {
        // 40.00 taken of 100.00 requested is partial, even though isPaymentSuccessful is true.
        val dto = AwsProcessPaymentResponseDto(isPaymentSuccessful = true, successAmount = 40.0, requestedAmount = 100.0)
        assertTrue(mapper.isPartiallyPaid(dto))
        assertEquals(PaymentStatus.Partial, mapper.toPaymentResult(dto).status)
    }

    @Test fun theWholeAmountPaidIsFull() {
        val dto = AwsProcessPaymentResponseDto(isPaymentSuccessful = true, successAmount = 100.0, requestedAmount = 100.0,
            paymentConfirmationNumber = "C-1")
        assertFalse(mapper.isPartiallyPaid(dto))
        val result = mapper.toPaymentResult(dto)
        assertEquals(PaymentStatus.Full, result.status)
        assertEquals("C-1", result.confirmationNumber)
    }

    @Test fun nothingPaidIsNoneAndCarriesTheServerErrors() {
        val dto = AwsProcessPaymentResponseDto(
            isPaymentSuccessful = false,
            requestedAmount = 100.0,
            makePaymentError = listOf(ProcessPaymentErrorDto("P1", true, "card declined", "cardNumber")),
        )
        // Each error field maps one to one onto ProcessPaymentError. No auto-pay errors were sent,
        // so that list stays null.
        val result = mapper.toPaymentResult(dto)
        assertEquals(PaymentStatus.None, result.status)
        assertEquals(ProcessPaymentError("P1", true, "card declined", "cardNumber"), result.paymentErrors!!.single())
        assertNull(result.autoPayErrors)
    }

    @Test fun noRequestedAmountIsNeverPartial() {
        // Only successAmount is set, so there is no requested amount to compare it with.
        assertFalse(mapper.isPartiallyPaid(AwsProcessPaymentResponseDto(successAmount = 40.0)))
    }
}
