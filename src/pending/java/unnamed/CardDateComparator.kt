/*
 * Orders cards by a date taken from the first usable source among expiry date, scheduled payment
 * date, payment due date and policy expiration date, and puts cards without a date after dated
 * ones. When both dates are equal or both missing, tie-breaks apply: CardWithDetails before
 * CardWithoutDetails, then policy numbers, with a missing or empty number first.
 */
package unnamed

import java.util.Comparator
import java.util.Date

class CardDateComparator : Comparator<Card> {
    override fun compare(first: Card, second: Card): Int {
        val d1 = getCardDate(first)
        val d2 = getCardDate(second)
        // Two null dates count as equal and go on to the tie-breaks, so the !! below is reached
        // only when both dates are set.
        if (d1 == null && d2 != null) return 1
        if (d1 != null && d2 == null) return -1
        if (d1 != d2) {
            return d1!!.compareTo(d2!!)
        }
        // dates are equal
        if (first is CardWithDetails && second is CardWithoutDetails) {
            return -1
        }
        if (first is CardWithoutDetails) {
            return if (second is CardWithoutDetails) 0 else 1
        }
        // next, compare policy number
        val firstPolicy = (first as? CardWithDetails)?.policy?.policyNumber
        return when {
            // Example: an empty number against "B1" gives -1, so the card without a number comes
            // first; two empty numbers give 0.
            firstPolicy.isNullOrEmpty() ->
                if ((second as? CardWithDetails)?.policy?.policyNumber.isNullOrEmpty()) 0 else -1
            (second as? CardWithDetails)?.policy?.policyNumber.isNullOrEmpty() -> 1
            else -> ((first as? CardWithDetails)?.policy?.policyNumber!!)
                .compareTo((second as? CardWithDetails)?.policy?.policyNumber!!)
        }
    }

    /**
     * Each parser gives null for a missing or empty field or a null parse result, and the elvis
     * chain then tries the next source.
     */
    fun getCardDate(card: Card): Date? {
        return parseDateFromExpiry(card)
            ?: parseDateFromName(card)
            ?: parseDateFromUpdate(card)
            ?: parseDateFromIssue(card)
    }

    private fun parseDateFromExpiry(card: Card): Date? {
        return card.accountInfo
            ?.expiry
            ?.expiryDate
            ?.takeIf { it.isNotEmpty() }
            ?.let { DateUtils.parseIsoDate(it, "America/Los_Angeles") }
    }

    private fun parseDateFromName(card: Card): Date? {
        return card.accountInfo
            ?.scheduledPayment
            ?.paymentDate
            ?.takeIf { it.isNotEmpty() }
            ?.let { DateUtils.parseIsoDate(it, "America/Los_Angeles") }
    }

    private fun parseDateFromUpdate(card: Card): Date? {
        return card.accountInfo
            ?.paymentDueSummary
            ?.dueDate
            ?.takeIf { it.isNotEmpty() }
            ?.let { DateUtils.parseIsoDate(it, "America/Los_Angeles") }
    }

    private fun parseDateFromIssue(card: Card): Date? {
        return (card as? CardWithDetails)
            ?.policy
            ?.expirationDate
            ?.takeIf { it.isNotEmpty() }
            ?.let { DateUtils.parseIsoDate(it, "America/Los_Angeles") }
    }
}
