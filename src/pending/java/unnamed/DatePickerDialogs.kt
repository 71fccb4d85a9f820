/*
 * Shows a Material 3 date picker dialog for a text field holding a slash-formatted date, limited
 * by optional lower and upper date strings. All three strings are parsed in UTC into calendars.
 * The field value, or else the lower bound, sets the initial selection, and the two bounds feed
 * both the year range and the SelectableDates checks. Confirm passes the selected date, formatted
 * in UTC, to onConfirm and then calls onDismiss; cancel and outside dismissal only call onDismiss.
 */
package unnamed

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import java.util.Calendar
import kotlin.ranges.IntRange

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showDatePickerDialog(
    inputField: TextFieldState2<String>,
    minDate: String?,
    maxDate: String?,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // date holds the lower bound and calendar the upper bound; a null input, or null from
    // parseSlashDate, leaves that side unbounded.
    val date = minDate?.let { DateUtils.parseSlashDate(it, "UTC") }?.let { calendarOf(it) }
    val calendar = maxDate?.let { DateUtils.parseSlashDate(it, "UTC") }?.let { calendarOf(it) }
    val calendar2 = DateUtils.parseSlashDate(inputField.value, "UTC")?.let {
        calendarOf(
            it
        )
    }
    // The current field value wins; otherwise the picker opens on the lower bound.
    var initialSelectedDateMillis: Long? = null
    if (calendar2 != null) {
        initialSelectedDateMillis = calendar2.timeInMillis
    } else if (date != null) {
        initialSelectedDateMillis = date.timeInMillis
    }
    // Without bounds the year range falls back to 1900..2100; with a lower bound in 2015 and no
    // upper bound it becomes 2015..2100.
    val rememberDatePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialSelectedDateMillis,
        yearRange = IntRange(
            if (date != null) Integer.valueOf(date.get(Calendar.YEAR)) else 1900,
            if (calendar != null) Integer.valueOf(calendar.get(Calendar.YEAR)) else 2100
        ),
        selectableDates = object : SelectableDates {
            // Calendar.get(1) reads the YEAR field, so this repeats the yearRange check: a year
            // passes only when it lies between the bound years inclusive, using the same 1900 and
            // 2100 defaults.
            override fun isSelectableYear(year: Int): Boolean {
                if (year <= (if (calendar != null) Integer.valueOf(calendar.get(1)) else 2100).toInt() && (
                            if (date != null) Integer.valueOf(
                                date.get(1)
                            ) else 1900
                            ).toInt() <= year
                ) {
                    return true
                }
                return false
            }

            // A day is selectable when its UTC millis are at or after the lower bound and at or
            // before the upper bound; a missing bound places no limit on that side.
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                if (date != null && utcTimeMillis < date.timeInMillis) {
                    return false
                }
                return calendar == null || utcTimeMillis <= calendar.timeInMillis
            }
        }
    )
    DatePickerDialog(
        onDismissRequest = { onDismiss.invoke() },
        confirmButton = {
            TextButton(
                {
                    // Confirm does nothing until a date is selected. The value is formatted in UTC
                    // to match the UTC parsing above.
                    val selectedDateMillis = rememberDatePickerState.selectedDateMillis
                        ?: return@TextButton
                    // onConfirm runs before onDismiss, so the caller receives the new value before
                    // the dismiss callback fires.
                    onConfirm.invoke(DateUtils.formatEpochMillis(selectedDateMillis, "UTC"))
                    onDismiss.invoke()
                },
                Modifier.testTag("confirm_cta"),
            ) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(
                {
                    onDismiss.invoke()
                },
                Modifier.testTag("cancel_cta"),
            ) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        colors = DatePickerDefaults.colors(
            containerColor = colorResource(R.color.date_picker_background)
        ),
    ) {
        // The picker shares its state object with the confirm button, so the button reads whatever
        // day is selected here.
        DatePicker(
            state = rememberDatePickerState,
            colors = DatePickerDefaults.colors(
                containerColor = colorResource(R.color.date_picker_background),
                todayDateBorderColor = colorResource(R.color.date_picker_today_border),
                selectedDayContentColor = colorResource(R.color.date_picker_selected_content),
                disabledSelectedDayContentColor = colorResource(R.color.date_picker_background),
                selectedDayContainerColor = colorResource(R.color.date_picker_selected_container),
                disabledSelectedDayContainerColor = colorResource(R.color.date_picker_selected_container),
                selectedYearContentColor = colorResource(R.color.date_picker_selected_content),
                selectedYearContainerColor = colorResource(R.color.date_picker_selected_container),
            )
        )
    }
}
