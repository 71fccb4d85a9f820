/*
 * Stand-in for the payment gateway client SDK models (com.github.GBSEcom, served from its own
 * repository, not Maven Central): plain models the card tokenizer fills and Gson writes to, and
 * reads from, the gateway JSON.
 */
package com.github.GBSEcom.model;

/** A card expiry: month and year as the card shows them. */
public class Expiration {
    private String month;
    private String year;

    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
}
