/*
 * Shows a label and a value as two text views from an inflated layout. Both are filled from the
 * label and value XML attributes at construction and can be changed later through label and
 * valueText.
 */
package com.common.app.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.LineItemViewBinding
import unnamed.StyleableResources

class AceLineItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    internal val binding: LineItemViewBinding = LineItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun readStyledAttributes(attrs: AttributeSet): TypedArray =
        context.obtainStyledAttributes(attrs, StyleableResources.AceLineItemView)

    /**
     * Null attrs leave both texts as inflated; an attribute that is not set yields null and
     * empties its view. The TypedArray is recycled after reading.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            readStyledAttributes(it)
                .apply {
                    labelTextView.text = getString(StyleableResources.AceLineItemView_label)
                    valueTextView.text = getString(StyleableResources.AceLineItemView_value)
                }
                .recycle()
        }
    }

    var label: CharSequence
        get() = labelTextView.text
        set(value) {
            labelTextView.text = value
        }

    var valueText: CharSequence
        get() = valueTextView.text
        set(value) {
            valueTextView.text = value
        }

    internal val labelTextView: TextView
        get() {
            return binding.labelTextView
        }

    internal val valueTextView: TextView
        get() {
            return binding.valueTextView
        }

    /**
     * This block comes after binding, which is initialized first; the text view accessors are
     * computed getters, so their position in the class does not matter.
     */
    init {
        applyAttributes(attrs)
    }
}
