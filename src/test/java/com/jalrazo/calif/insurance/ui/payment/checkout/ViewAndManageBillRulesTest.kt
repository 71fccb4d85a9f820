package com.jalrazo.calif.insurance.ui.payment.checkout

import java.text.SimpleDateFormat
import java.util.TimeZone
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.Payment
import unnamed.PaymentDueInfo

/** When view and manage bill treats a bill as overdue (the one-page checkout with its pay button). */
class ViewAndManageBillRulesTest {
    private fun bill(balance: Double, dueDate: String) = Payment(
        "CAA-7788990", false, emptyList(), null, null, null, true, null,
        true, true, true, true, true, null, emptySet(), emptySet(),
        PaymentDueInfo(25.0, balance, dueDate, false, "CAA-7788990", null), emptyList(), true,
    )

    private fun pacific(dateTime: String) =
        SimpleDateFormat("yyyy-MM-dd HH:mm").apply { timeZone = TimeZone.getTimeZone("America/Los_Angeles") }.parse(dateTime)!!

    @Test
    fun aBalanceLeftAfterTheDueDayIsOverdue() {
        assertTrue(ViewAndManageBillViewModel.isOverDue(bill(120.0, "2026-03-01"), pacific("2026-03-02 00:05")))
    }

    @Test
    fun aBillOnItsDueDayOrPaidIsNotOverdue() {
        assertFalse(ViewAndManageBillViewModel.isOverDue(bill(120.0, "2026-03-01"), pacific("2026-03-01 23:50")))
        assertFalse(ViewAndManageBillViewModel.isOverDue(bill(0.0, "2026-03-01"), pacific("2026-03-10 09:00")))
    }

    /** The due day is a Pacific calendar day: the day clocks fall back lasts 25 hours. */
    @Test
    fun aBillIsNotOverdueInTheLastHourOfItsDueDayWhenClocksFallBack() {
        assertFalse(ViewAndManageBillViewModel.isOverDue(bill(120.0, "2026-11-01"), pacific("2026-11-01 23:30")))
    }
}
