package unnamed

import javax.inject.Inject

/** The signed-in customer's stored payment methods (cards and bank accounts). */
class GetMyPaymentMethodsUseCase @Inject constructor(
    private val awsPaymentsService: AwsPaymentsService,
    private val paymentMethodMapper: PaymentMethodMapper,
) {
    suspend fun getMyPaymentMethods(): PaymentMethods =
        paymentMethodMapper.mapPaymentMethods(awsPaymentsService.getPaymentMethods())

    suspend fun execute(): PaymentMethods = getMyPaymentMethods()
}
