/*
 * Lays out one lazy-list card for a bill: a header, the amount due and the due date, then auto-pay
 * and payment-method entries. Whether the product is enrolled in auto-pay decides their order and
 * presence. When enrolled, the auto-pay status and payment method come before the review button.
 * When not enrolled, the status comes after it, followed by the add/update payment method and
 * change-date entries. Callbacks are passed unchanged to the child entries.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.CheckoutDetails
import unnamed.HeaderRow
import unnamed.LazyItemScope
import unnamed.ProductDetails
import unnamed.WhiteContentSection

internal class ViewAndManageBillItemContent(
    private val details: ProductDetails?,
    private val title: String,
    private val checkoutDetails: CheckoutDetails?,
    private val onAutoPayClick: ((AutoPayEvent) -> Unit),
    private val onEvent: (ViewAndManageBillEvent) -> Unit,
    private val reviewButtonText: String?,
    private val showAutoPayStatus: Boolean,
    private val showChangeAmount: Boolean,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val showChangeDate: Boolean,
    private val onEditAction: () -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        // Any null link in this chain, such as null details, counts as not enrolled.
        val isAutoPayEnrolled = details
            ?.paymentInfo
            ?.autoPayDetails
            ?.isEnrolledInAutoPay ?: false

        WhiteContentSection(modifier = Modifier.padding(vertical = 16.dp)) {
            HeaderRow(Modifier.padding(horizontal = 16.dp).padding(top = 20.dp), title, details)
            PaymentDueAmountEntry(checkoutDetails)
            PaymentDueOnEntry(details)
            if (isAutoPayEnrolled) {
                // In the enrolled layout the status always gets isLoggedIn false, whatever
                // showAutoPayStatus is.
                AutoPayStatusEntry(
                    isLoggedIn = false,
                    details = details,
                    onAutoPayClick = onAutoPayClick,
                    onEvent = onEvent
                )
                // The null check is still needed for the type system, though enrollment was read
                // from this same object.
                details?.paymentInfo?.autoPayDetails?.let {
                    AutoPayPaymentMethodSectionEntry(showAutoPayStatus, it, onAutoPayClick, onEvent)
                }
            }
            // A null reviewButtonText hides the review button entirely.
            if (reviewButtonText != null) {
                ReviewPaymentButtonEntry(
                    reviewButtonText,
                    onPrimaryAction,
                    onEditAction,
                    onEvent = onEvent
                )
            }
            if (!isAutoPayEnrolled) {
                AutoPayStatusEntry(
                    isLoggedIn = showAutoPayStatus,
                    details = details,
                    onAutoPayClick = onAutoPayClick,
                    onEvent = onEvent
                )
            }
            if (showChangeAmount) {
                ChangePaymentAmountCtaEntry(checkoutDetails, onPrimaryAction, onEvent)
            }
            if (!isAutoPayEnrolled) {
                // Prefers the auto-pay method and falls back to paymentMethod; if both are null,
                // null is passed.
                AddOrUpdatePaymentMethodCtaEntry(
                    checkoutDetails?.autoPayMethod ?: checkoutDetails?.paymentMethod,
                    onPrimaryAction,
                    onSecondaryAction,
                    onEvent
                )
                ChangePaymentDateCtaEntry(showChangeDate, onPrimaryAction, onEvent)
            }
        }
    }
}
