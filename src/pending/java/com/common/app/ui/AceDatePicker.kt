/*
 * Shows a date field made of a label, a hint, the chosen date as text and a calendar icon that
 * opens a Material date picker. A click on the icon runs openPicker, which limits the calendar
 * with minDate and maxDate, preselects the current text and shows the picker through the hosting
 * activity. When the picker's positive button is pressed, handleSelection writes the formatted day
 * into dateTextView and reports it, with its DatePosition, to onDateSelectedListener. The text in
 * dateTextView is the only stored selection, and selectedDate reads and writes it directly.
 */
package com.common.app.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import unnamed.DatePickerBinding
import unnamed.DatePosition
import unnamed.DateSelectionListener
import unnamed.DateUtils
import java.util.Calendar

class AceDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * RelativeLayout; every view accessor below reads from this binding.
     */
    private val binding: DatePickerBinding = DatePickerBinding.inflate(LayoutInflater.from(context), this, true)
    var minDate: String? = null
    var maxDate: String? = null
    var title: String? = null

    var onDateSelectedListener: DateSelectionListener? = null

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below binding; placed above it, the icon lookup would hit an uninitialized binding.
     */
    init {
        initIconClickListener()
    }

    var hintTextAppearance: Int = 0
        set(value) {
            field = value
            // The value is a style resource id, and it is applied immediately as well as kept in
            // the field.
            hintTextView.setTextAppearance(value)
        }

    /**
     * Disabling the view also hides the calendar icon with GONE, which removes the only way shown
     * here to open the picker and frees the icon's space.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        calendarIconView.apply {
            isEnabled = enabled
            visibility = if (enabled) VISIBLE else GONE
        }
        dateTextView.isEnabled = enabled
    }

    fun initIconClickListener() {
        calendarIconView.setOnClickListener(createIconClickListener())
    }

    fun createDatePickerBuilder(): MaterialDatePicker.Builder<Long> {
        return MaterialDatePicker.Builder.datePicker()
    }

    fun newConstraintsBuilder() : CalendarConstraints.Builder {
        return CalendarConstraints.Builder()
    }

    /**
     * Compares today's date, as returned by DateUtils.normalizeDate, with the given moment. For
     * example, if dateInMillis is tomorrow, today is before it and the result is FUTURE; if it is
     * yesterday, the result is PAST; otherwise it is PRESENT.
     */
    fun getDatePosition(dateInMillis: Long): DatePosition {
        val reference = Calendar.getInstance()
        reference.timeInMillis = dateInMillis

        val selected = DateUtils.normalizeDate(Calendar.getInstance().time)
        return when {
            selected.before(reference.time) -> DatePosition.FUTURE
            selected.after(reference.time) -> DatePosition.PAST
            else -> DatePosition.PRESENT
        }
    }

    /**
     * minDate and maxDate must parse through DateUtils.dateInMillis, or the !! throws; a range
     * validator is added only when both bounds are set, while start and end are each applied on
     * their own.
     */
    private fun openPicker(@Suppress("UNUSED_PARAMETER") view: View)  {
        val builder = createDatePickerBuilder()
        val constraints = newConstraintsBuilder()
        maxDate?.let { max ->
            constraints.setEnd(DateUtils.dateInMillis(max, true)!!.time)
            minDate?.let { min -> constraints.setValidator(createDateValidator(min, max)) }
        }
        minDate?.let { constraints.setStart(DateUtils.dateInMillis(it, true)!!.time) }
        val picker = builder
            .setCalendarConstraints(constraints.build())
            .setSelection(selectedDate?.let { DateUtils.dateInMillis(it, true) }?.time)
            .setTitleText(title)
            .build()
        picker.addOnPositiveButtonClickListener(createPositiveClickListener())
        // Requires the view's context to be an AppCompatActivity; any other context makes this
        // cast throw ClassCastException.
        val activity = context as AppCompatActivity
        picker.show(activity.supportFragmentManager, null)
    }

    fun createIconClickListener(): OnClickListener {
        return OnClickListener { view: View -> 
            openPicker(view)
        }
    }

    /**
     * Both strings are converted with the same DateUtils call as the constraint bounds, so the
     * validator and the calendar limits agree.
     */
    fun createDateValidator(startDate: String, endDate: String): CalendarConstraints.DateValidator {
        return DateRangeValidator(
            DateUtils.dateInMillis(startDate, true)!!.time,
            DateUtils.dateInMillis(endDate, true)!!.time
        )
    }

    var label: CharSequence?
        get() {
            return labelTextView.text
        }
        set(value) {
            labelTextView.text = value
        }

    var hint: CharSequence?
        get() {
            return hintTextView.text
        }
        set(value) {
            hintTextView.text = value
        }

    /**
     * Stores the formatted text first and then reads it back, so the listener receives exactly the
     * string the field now shows.
     */
    private fun handleSelection(picker: AceDatePicker, value: Long) {
        picker.selectedDate = DateUtils.formatTimeInMillisToString(value, true)
        picker.onDateSelectedListener?.let { listener ->
            listener.onDateSelect(picker.selectedDate!!, picker.getDatePosition(value))
        }
    }

    fun createPositiveClickListener(): MaterialPickerOnPositiveButtonClickListener<Long> {
        return MaterialPickerOnPositiveButtonClickListener<Long> { value: Long ->
            handleSelection(this, value)
        }
    }

    /**
     * Empty text maps to null in both directions: setting "" clears the field, and an empty field
     * reads as null rather than "".
     */
    var selectedDate: String?
        get() {
            return if (dateTextView.text.isNullOrEmpty()) {
                null
            } else dateTextView.text.toString()
        }
        set(value) {
            dateTextView.text = value?.takeIf { it.isNotEmpty() }
        }

    internal val labelTextView: TextView
        get() = binding.labelTextView

    internal val hintTextView: TextView
        get() = binding.hintTextView

    internal val dateTextView: TextView
        get() = binding.dateTextView

    internal val calendarIconView: ImageView
        get() = binding.dateImageView


    /**
     * Accepts days within both bounds, inclusive; with start 100 and end 200, both 100 and 200 are
     * valid but 201 is not. writeToParcel writes start before end, and createFromParcel must read
     * them back in that same order.
     */
    class DateRangeValidator(val start: Long, val end: Long) : CalendarConstraints.DateValidator {

        override fun isValid(date: Long): Boolean {
            return date <= end && start <= date
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(start)
            parcel.writeLong(end)
        }

        class DateRangeCreator : Parcelable.Creator<DateRangeValidator> {
            override fun createFromParcel(parcel: Parcel):
                    DateRangeValidator = DateRangeValidator(parcel.readLong(), parcel.readLong())

            override fun newArray(size: Int): Array<DateRangeValidator?> = arrayOfNulls(size)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<DateRangeValidator> = DateRangeCreator()
        }
    }
}
