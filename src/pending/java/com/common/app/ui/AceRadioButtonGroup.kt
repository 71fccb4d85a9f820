/*
 * Acts as a labelled radio group whose inflated layout holds a container, and it routes added
 * children into that container. When an IAceRadioButton becomes checked, a listener walks every
 * radio child: it unchecks the others and, for the checked one, asks the optional validator and
 * reports the result to a status watcher. setStatusWatcher swaps in listeners bound to a watcher
 * for the children already present, while addView attaches listeners without one. validate checks
 * whether any child is checked.
 */
package com.common.app.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.common.app.R
import unnamed.IAceRadioButton
import unnamed.OnCheckChangedListener
import unnamed.RadioButtonGroupBinding
import unnamed.RadioCheckedListener
import unnamed.StatusWatcher
import unnamed.ValidatableGroup
import unnamed.ValidationRule
import unnamed.ValidationStatus
import unnamed.Validator
import unnamed.childViews

class AceRadioButtonGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), ValidatableGroup {

    // View binding of the inflated radio button group layout
    private val binding: RadioButtonGroupBinding

    // Current validation status of the group, default NORMAL
    internal var status: ValidationStatus = ValidationStatus.NORMAL
    /**
     * Stored and returned only; nothing in this class reads it.
     */
    private var isOptional: Boolean = false
    /**
     * While null, neither check events nor validate change status.
     */
    internal var validator: Validator? = null

    init {
        // Must run before initFromAttributes, because labelTextView reads through binding.
        binding = RadioButtonGroupBinding.inflate(LayoutInflater.from(context), this, true)
        initFromAttributes(context, attrs)
    }

    /**
     * Children end up in the container, not in this LinearLayout, so isAnyChecked and the
     * listeners look there.
     */
    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        // forward childView to container and listen to its checked changes
        container.addView(child, params)
        if (child is IAceRadioButton) {
            child.setOnCheckedListener(createCheckedListener())
        }
    }

    fun obtainTypedArray(trackingStyleableRes: IntArray, context: Context, attrs: AttributeSet?): TypedArray =
        context.obtainStyledAttributes(attrs, trackingStyleableRes)

    /**
     * Example: with buttons A, B and C, checking B runs this three times; A and C get
     * setChecked(false), and only B is validated. An unchecked event does nothing.
     */
    fun onRadioChecked(isChecked: Boolean, aceRadioButton: IAceRadioButton, child: IAceRadioButton, statusWatcher: StatusWatcher?) {
        if (isChecked) {
            if (aceRadioButton == child) { // is currentButton
                validator?.let {
                    // When the validator does not apply, status resets to NORMAL and the watcher
                    // gets no failed rule.
                    if (it.canValidate(isChecked)) {
                        val validationSummary = it.validate(isChecked)

                        updateStatus(if (validationSummary.isValid()) ValidationStatus.VERIFICATION_SUCCESS else ValidationStatus.VERIFICATION_ERROR_CLIENT, validationSummary.failedRule())
                        // The watcher is told after updateStatus, so it sees the new status.
                        statusWatcher?.onStatusChanged(status, validationSummary.failedRule())
                    } else {// if the validator does not apply
                        updateStatus(ValidationStatus.NORMAL, null)
                        statusWatcher?.onStatusChanged(status, null)
                    }
                }
            } else { // is other button
                child.setChecked(false)
            }
        }
    }

    fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            obtainTypedArray(R.styleable.AceRadioButtonGroup, context, it).apply {
                labelTextView.text = getString(R.styleable.AceRadioButtonGroup_radioGroupLabel)
                recycle()
            }
        }

        // Makes the group itself focusable regardless of attributes.
        isFocusable = true
    }

    /**
     * Each call builds a new listener object that captures statusWatcher; the default of null
     * means no reports are sent.
     */
    fun createCheckedListener(statusWatcher: StatusWatcher? = null) = object: RadioCheckedListener {

        override fun onCheckedChanged(
            aceRadioButton: IAceRadioButton, // triggerButton
            isChecked: Boolean
        ) {// go over each child and look for IAceRadioButton
            // Only IAceRadioButton children of the container take part; other views are skipped.
            container.childViews().filterIsInstance<IAceRadioButton>().forEach { child ->
                onRadioChecked(isChecked, aceRadioButton, child, statusWatcher)
            }
        }
    }

    internal val container: ViewGroup
        get() = binding.radioButtonGroupContainer

    internal val labelTextView: TextView
        get() = binding.labelTextView

    /**
     * Always reads as null, and assignments have no effect.
     */
    internal var onCheckChangedListener: OnCheckChangedListener?
        get() = null
        set(value) {}

    // The listener is not stored
    fun setOnCheckChangedListener(listener: OnCheckChangedListener) {}

    /**
     * Only the status field changes; the failed rule argument is not kept.
     */
    override fun updateStatus(newStatus: ValidationStatus, failedValidationRule: ValidationRule?) {
        status = newStatus
    }

    // Re-attaches the checked listeners of the radio buttons so they report to the given status watcher
    override fun setStatusWatcher(statusWatcher: StatusWatcher?) {
        // Children added after this call get a watcher-less listener from addView.
        container.childViews().filterIsInstance<IAceRadioButton>().forEach { child -> child.setOnCheckedListener(createCheckedListener(statusWatcher))}
    }

    override fun setValidator(validator: Validator) {
        this.validator = validator
    }

    override fun getStatus(): ValidationStatus = status

    override fun isOptional() = isOptional

    override fun setOptional(optional: Boolean) {
        isOptional = optional
    }

    /**
     * An empty container, or one with no checked radio child, gives false.
     */
    override fun isAnyChecked(): Boolean =
        container.childViews().any { child -> child is IAceRadioButton && child.isChecked }

    /**
     * Unlike onRadioChecked, this skips canValidate and does not notify any watcher; it only
     * updates status.
     */
    override fun validate() {
        validator?.let {
            val validationSummary = it.validate(isAnyChecked())
            updateStatus(if (validationSummary.isValid()) ValidationStatus.VERIFICATION_SUCCESS else ValidationStatus.VERIFICATION_ERROR_CLIENT, validationSummary.failedRule())
        }
    }
}
