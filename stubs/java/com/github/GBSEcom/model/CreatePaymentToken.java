/*
 * Stand-in for the payment gateway client SDK models (com.github.GBSEcom, served from its own
 * repository, not Maven Central): plain models the card tokenizer fills and Gson writes to, and
 * reads from, the gateway JSON.
 */
package com.github.GBSEcom.model;

/** Options for the token the gateway makes. */
public class CreatePaymentToken {
    private Boolean reusable;
    private Boolean declineDuplicates;

    public Boolean getReusable() { return reusable; }
    public void setReusable(Boolean reusable) { this.reusable = reusable; }
    public Boolean getDeclineDuplicates() { return declineDuplicates; }
    public void setDeclineDuplicates(Boolean declineDuplicates) { this.declineDuplicates = declineDuplicates; }
}
