/*
 * Stand-in for the payment gateway client SDK models (com.github.GBSEcom, served from its own
 * repository, not Maven Central): plain models the card tokenizer fills and Gson writes to, and
 * reads from, the gateway JSON.
 */
package com.github.GBSEcom.model;

/** A payment card as entered. */
public class PaymentCard {
    private String number;
    private Expiration expiryDate;
    private String securityCode;
    private String cardholderName;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public Expiration getExpiryDate() { return expiryDate; }
    public PaymentCard expiryDate(Expiration expiryDate) { this.expiryDate = expiryDate; return this; }
    public String getSecurityCode() { return securityCode; }
    public void setSecurityCode(String securityCode) { this.securityCode = securityCode; }
    public String getCardholderName() { return cardholderName; }
    public void setCardholderName(String cardholderName) { this.cardholderName = cardholderName; }
}
