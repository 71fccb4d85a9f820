/*
 * Stand-in for the payment gateway client SDK models (com.github.GBSEcom, served from its own
 * repository, not Maven Central): plain models the card tokenizer fills and Gson writes to, and
 * reads from, the gateway JSON.
 */
package com.github.GBSEcom.model;

/** A billing address; the tokenizer sends its postal code. */
public class Address {
    private String postalCode;

    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
}
