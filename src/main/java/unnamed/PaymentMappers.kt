package unnamed

/** The payment code names the response mapper and the request factory by what they map. */
typealias PaymentResultMapper = PaymentResponseMapper

typealias PaymentRequestMapper = PaymentRequestFactory
