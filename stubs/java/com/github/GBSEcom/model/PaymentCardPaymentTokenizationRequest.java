/*
 * Stand-in for the payment gateway client SDK models (com.github.GBSEcom, served from its own
 * repository, not Maven Central): plain models the card tokenizer fills and Gson writes to, and
 * reads from, the gateway JSON.
 */
package com.github.GBSEcom.model;

/** A request to turn a card into a payment token. */
public class PaymentCardPaymentTokenizationRequest {
    private String requestType = "PaymentCardPaymentTokenizationRequest";
    private String storeId;
    private Boolean accountVerification;
    private Address billingAddress;
    private CreatePaymentToken createToken;
    private PaymentCard paymentCard;

    public String getRequestType() { return requestType; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public Boolean getAccountVerification() { return accountVerification; }
    public void setAccountVerification(Boolean accountVerification) { this.accountVerification = accountVerification; }
    public Address getBillingAddress() { return billingAddress; }
    public PaymentCardPaymentTokenizationRequest billingAddress(Address billingAddress) { this.billingAddress = billingAddress; return this; }
    public CreatePaymentToken getCreateToken() { return createToken; }
    public PaymentCardPaymentTokenizationRequest createToken(CreatePaymentToken createToken) { this.createToken = createToken; return this; }
    public PaymentCard getPaymentCard() { return paymentCard; }
    public PaymentCardPaymentTokenizationRequest paymentCard(PaymentCard paymentCard) { this.paymentCard = paymentCard; return this; }
}
