/*
 * Lazy list item that draws the payment date field and opens the date picker through shared state.
 * The caller owns the showDatePicker state; a click on the field sets it to true, and whatever
 * observes that state reacts to the change.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.DateValidationResult
import unnamed.InputField

class PaymentDateItem(
    private val inputFields: Map<String, InputField<*>>,
    private val dateEnabled: Boolean,
    private val label: String,
    private val dateValidation: DateValidationResult?,
    private val onDateChanged: (PickerDateModel.DateState) -> Unit,
    private val showDatePicker: MutableState<Boolean>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val modifier = Modifier.padding(horizontal = 16.dp).padding(top = 24.dp)
        // Requires a payment_date entry in the map; a missing key makes !! throw
        // NullPointerException.
        val dateInputField = inputFields["payment_date"]!!.value
        val enabled = dateEnabled

        // remember keeps the same click lambda across recompositions, so the field receives a
        // stable callback.
        val onDateClick = remember { { openDatePicker(showDatePicker) } }

        refreshPaymentDateField(
            modifier, dateInputField, enabled, onDateClick, label,
            dateValidation, onDateChanged,
        )
    }

    /**
     * Writing the MutableState value triggers recomposition of readers of showDatePicker.
     */
    private fun openDatePicker(showDatePicker: MutableState<Boolean>) {
        showDatePicker.value = true
    }
}
