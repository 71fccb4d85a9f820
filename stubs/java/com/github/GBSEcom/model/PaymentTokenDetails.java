/*
 * Stand-in for the payment gateway client SDK models (com.github.GBSEcom, served from its own
 * repository, not Maven Central): plain models the card tokenizer fills and Gson writes to, and
 * reads from, the gateway JSON.
 */
package com.github.GBSEcom.model;

/** The token the gateway made for a card: its value, the card last four digits and brand. */
public class PaymentTokenDetails {
    private String value;
    private String last4;
    private String brand;

    public String getValue() { return value; }
    public String getLast4() { return last4; }
    public String getBrand() { return brand; }
}
