package unnamed

/** The product-payment lookup, as the checkout and bill loaders name it. */
typealias ProductPaymentRepository = GetProductPaymentInfoUseCase

/** A product's payment state (what [GetProductPaymentInfoUseCase] answers). */
typealias ProductPayment = Payment
