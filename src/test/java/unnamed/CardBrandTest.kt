/*
 * Fixes how CardBrand maps card numbers to brands. Spaced and unspaced numbers are both
 * recognised, and unknown, empty or null input gives UNSUPPORTED, which has no CVV length. A
 * number longer than its brand allows does not match. forNumber gives a maximum security code
 * length of 4 for American Express and 3 for Visa.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CardBrandTest {
    @Test fun brandsAreRecognisedFromTheLeadingDigits() {
        assertEquals(CardBrand.VISA, CardBrand.fromCardNumber("4111 1111 1111 1111"))
        assertEquals(CardBrand.MASTER, CardBrand.fromCardNumber("5500000000000004"))
        // A number beginning 2221 is also MASTER, so recognition is not only by a leading 5.
        assertEquals(CardBrand.MASTER, CardBrand.fromCardNumber("2221000000000009"))
        assertEquals(CardBrand.AMERICAN_EXPRESS, CardBrand.fromCardNumber("378282246310005"))
        assertEquals(CardBrand.DISCOVER, CardBrand.fromCardNumber("6011111111111117"))
    }

    @Test fun unknownOrEmptyNumbersAreUnsupported() {
        assertEquals(CardBrand.UNSUPPORTED, CardBrand.fromCardNumber("9999"))
        assertEquals(CardBrand.UNSUPPORTED, CardBrand.fromCardNumber(""))
        assertEquals(CardBrand.UNSUPPORTED, CardBrand.fromCardNumber(null))
        assertEquals(null, CardBrand.UNSUPPORTED.cvvLength)
    }

    @Test fun aNumberLongerThanItsBrandDoesNotMatch() {
        assertTrue(CardBrand.instance.lookup("4111111111111111").matches("4111111111111111"))
        // Seventeen digits, one more than the number that matched above, no longer match VISA.
        assertFalse(CardBrand.VISA.matches("41111111111111112"))
        // UNSUPPORTED matches nothing, not even a Visa prefix.
        assertFalse(CardBrand.UNSUPPORTED.matches("4111"))
    }

    @Test fun amexTakesAFourDigitSecurityCode() {
        // Spaces in a 4-6-5 grouping do not stop the number being read as American Express.
        assertEquals(4, CardBrand.forNumber("3400 000000 00009").maxLength)
        assertEquals(3, CardBrand.forNumber("4111").maxLength)
    }
}
