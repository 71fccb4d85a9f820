/*
 * Checks how PaymentSplitter spreads one amount over due items: minimums are covered first in item
 * order, then balances. It also checks that zero payments are dropped unless kept, that decimal
 * amounts split exactly, and that a second build repeats the first. Each test builds its items
 * with due() and runs them through split(), which reads back only the paymentDueAmount of each
 * built payment.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class PaymentSplitterTest {
    /**
     * Only the minimum, the balance and the number vary between items; every other PaymentDueInfo
     * argument is fixed at null or false.
     */
    private fun due(number: String, minimum: Double, balance: Double) =
        PaymentDueInfo(minimum, balance, null, false, number, null)

    /**
     * Sets the amount, the INSURANCE category and the keep-zero flag before any item is added,
     * then builds once.
     */
    private fun split(amount: Double, vararg items: PaymentDueInfo, keepZero: Boolean = false): List<Double> {
        val splitter = PaymentSplitter()
            .setRemainingAmount(amount)
            .setProductCategory(ProductCategory.ProductType.INSURANCE)
            .setKeepZeroAmounts(keepZero)
        items.forEach { splitter.addItem(it) }
        return splitter.buildPayments().map { it.paymentDueAmount }
    }

    @Test fun minimumsArePaidFirstThenBalancesInOrder() {
        // 100 against minimums 30 and 50 with balances 60 and 80 gives 50 and 50.
        assertEquals(listOf(50.0, 50.0), split(100.0, due("A", 30.0, 60.0), due("B", 50.0, 80.0)))
    }

    /**
     * The 40 covers A's minimum of 30 and leaves 10 toward B's minimum of 50, so nothing reaches
     * either balance.
     */
    @Test fun anAmountBelowTheMinimumsCoversTheFirstItemsOnly() {
        assertEquals(listOf(30.0, 10.0), split(40.0, due("A", 30.0, 60.0), due("B", 50.0, 80.0)))
    }

    @Test fun zeroPaymentsAreDroppedUnlessKept() {
        // The 20 is below A's minimum of 30, so B gets 0 and is dropped; with keepZero it stays in
        // the list as 0.0.
        assertEquals(listOf(20.0), split(20.0, due("A", 30.0, 60.0), due("B", 50.0, 80.0)))
        assertEquals(listOf(20.0, 0.0), split(20.0, due("A", 30.0, 60.0), due("B", 50.0, 80.0), keepZero = true))
    }

    @Test fun decimalAmountsLeaveNoBinaryRemainder() {
        // List equality compares the Doubles exactly, so B must come out as exactly 0.2, though
        // 0.3 - 0.1 in double arithmetic is 0.19999999999999998.
        assertEquals(listOf(0.1, 0.2), split(0.3, due("A", 0.1, 0.1), due("B", 0.2, 0.2)))
    }

    @Test fun aSecondBuildGivesTheSameSplit() {
        val splitter = PaymentSplitter()
            .setRemainingAmount(100.0)
            .setProductCategory(ProductCategory.ProductType.INSURANCE)
            .setKeepZeroAmounts(true)
            .addItem(due("A", 30.0, 60.0))
            .addItem(due("B", 50.0, 80.0))
        // The first result is discarded; the second build must still give 50 and 50, so building
        // may not use up the remaining amount.
        splitter.buildPayments()
        assertEquals(listOf(50.0, 50.0), splitter.buildPayments().map { it.paymentDueAmount })
    }
}
