/*
 * A checkbox that takes part in form validation. At construction it applies a default tint unless
 * XML turns the tint off. Once a validator is set, each validate call, and each check change after
 * setStatusWatcher has installed the listener, becomes a ValidationStatus. That status is passed
 * to the watcher together with any failed rule.
 */
package com.common.app.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.CompoundButton

import unnamed.BaseCheckBox
import unnamed.CheckBoxTint
import unnamed.ColorResources
import unnamed.ContextResources
import unnamed.StatusWatcher
import unnamed.StyleableResources
import unnamed.ValidatableView
import unnamed.ValidationRule
import unnamed.ValidationStatus
import unnamed.Validator

class AceCheckBox(context: Context, attrs: AttributeSet?) : BaseCheckBox(context, attrs), ValidatableView {

    /**
     * Starts as NORMAL and changes only through updateStatus.
     */
    private var status = ValidationStatus.NORMAL
    private var optional: Boolean = false
    private var validator: Validator? = null
    private var statusWatcher: StatusWatcher? = null

    override fun canValidate(): Boolean = true

    init {
        initAttributes(context, attrs)
    }

    fun obtainAttributes(attrs: AttributeSet): TypedArray {
        return context.obtainStyledAttributes(attrs, StyleableResources.aceCheckBox)
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Without XML attributes, the default tint is always applied.
        if (attrs != null) {
            val typedArray = obtainAttributes(attrs)
            // The default is true, so the tint is skipped only when the attribute is explicitly
            // false.
            val applyDefaultTint =
                typedArray.getBoolean(
                    StyleableResources.aceCheckBoxApplyTint,
                    true,
                )
            // Recycled before the early return, so the TypedArray is released on both paths.
            typedArray.recycle()

            if (!applyDefaultTint) {
                return
            }
        }

        CheckBoxTint.applyTint(
            this,
            ContextResources.getColorStateList(
                context,
                ColorResources.checkBoxTint,
            ),
        )
    }

    override fun setStatusWatcher(statusWatcher: StatusWatcher?) {
        this.statusWatcher = statusWatcher
        // Replaces any earlier listener; a null watcher still installs one that updates the status
        // but notifies no one.
        setOnCheckedChangeListener(createCheckedChangeListener(statusWatcher))
    }

    override fun getStatus(): ValidationStatus {
        return status
    }

    fun createCheckedChangeListener(statusWatcher: StatusWatcher?): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { _, isChecked ->
            validator?.let { ruleProcessor ->
                if (ruleProcessor.shouldValidate(isChecked)) {
                    val response = ruleProcessor.validate(isChecked)
                    updateStatus(
                        if (response.isValid()) {
                            ValidationStatus.VERIFICATION_SUCCESS
                        } else {
                            ValidationStatus.VERIFICATION_ERROR_CLIENT
                        },
                        response.failedRule(),
                    )
                    // The status is stored before the watcher is called, so getStatus inside the
                    // callback returns the new value.
                    statusWatcher?.onStatusChanged(status, response.failedRule())
                } else {
                    updateStatus(
                        ValidationStatus.NORMAL,
                        null,
                    )
                    statusWatcher?.onStatusChanged(status, null)
                }
            }
        }
    }

    override fun isOptional(): Boolean {
        return optional
    }

    fun setOptional(optional: Boolean) {
        this.optional = optional
    }

    /**
     * Unlike the change listener, this skips shouldValidate and does nothing while no validator is
     * set.
     */
    override fun validate() {
        validator?.let { ruleProcessor ->
            val response = ruleProcessor.validate(isChecked)
            updateStatus(
                if (response.isValid()) {
                    ValidationStatus.VERIFICATION_SUCCESS
                } else {
                    ValidationStatus.VERIFICATION_ERROR_CLIENT
                },
                response.failedRule(),
            )
            statusWatcher?.onStatusChanged(status, response.failedRule())
        }
    }

    fun updateStatus(statusUpdate: ValidationStatus, failedValidationRule: ValidationRule?) {
        status = statusUpdate
    }

    /**
     * Setting a validator does not re-run validation; the current status holds until the next
     * check change or validate call.
     */
    fun setValidator(validator: Validator) {
        this.validator = validator
    }
}
