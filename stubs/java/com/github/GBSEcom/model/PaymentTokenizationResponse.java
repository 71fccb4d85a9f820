/*
 * Stand-in for the payment gateway client SDK models (com.github.GBSEcom, served from its own
 * repository, not Maven Central): plain models the card tokenizer fills and Gson writes to, and
 * reads from, the gateway JSON.
 */
package com.github.GBSEcom.model;

/** The gateway answer to a tokenization request. */
public class PaymentTokenizationResponse {
    private String clientRequestId;
    private RequestStatusEnum requestStatus;
    private PaymentTokenDetails paymentToken;

    public String getClientRequestId() { return clientRequestId; }
    public RequestStatusEnum getRequestStatus() { return requestStatus; }
    public PaymentTokenDetails getPaymentToken() { return paymentToken; }

    public enum RequestStatusEnum { APPROVED, SUCCESS, DECLINED, VALIDATION_FAILED, FAILED }
}
