/*
 * Extends RadioButtonWithText with a value text beside the label. inflateLayout creates the
 * binding, and the radio button, container, styleable array and label index are read from it.
 * valueText and setValueTextAppearance then change the extra text view.
 */
package com.common.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import unnamed.RadioButtonValueBinding
import unnamed.StyleableResources

class AceRadioButtonWithTextAndValue @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : RadioButtonWithText(context, attrs) {
    /**
     * lateinit because it is assigned only in inflateLayout; any getter that reads binding before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RadioButtonValueBinding

    override fun inflateLayout() {
        binding = RadioButtonValueBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun getRadioButton(): RadioButton {
        return binding.radioButton
    }

    override fun getContainer(): ViewGroup {
        return binding.radioButtonContainer
    }

    override fun getStyledAttributes(): IntArray {
        return StyleableResources.AceRadioButtonWithValue
    }

    override fun getLabelStyleableRes(): Int {
        return StyleableResources.AceRadioButtonWithValue_label
    }

    internal val valueTextView: TextView
        get() = binding.valueTextView

    var valueText: CharSequence
        get() = valueTextView.text
        set(value) {
            valueTextView.text = value
        }

    /**
     * Takes a style resource id and applies it to the value text only, leaving the label's style
     * unchanged.
     */
    fun setValueTextAppearance(textAppearanceResId: Int) {
        valueTextView.setTextAppearance(textAppearanceResId)
    }
}
