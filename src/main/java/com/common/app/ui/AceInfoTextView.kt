package com.common.app.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.common.app.R
import unnamed.InfoTextViewBinding

/**
 * ACE info text view
 *
 * @param context is the context you are in
 * @param attrs is your attribute set
 */
internal class AceInfoTextView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // View binding of the inflated info text layout
    internal val binding: InfoTextViewBinding

    /**
     * Inflation must come first, because infoTextView reads from binding.
     */
    init {
        // Render the backing layout
        binding = InfoTextViewBinding.inflate(LayoutInflater.from(context), this, true)
        applyAttributes(attrs)
    }

    fun obtainAttributes(attrs: AttributeSet): TypedArray =
        context.obtainStyledAttributes(attrs, R.styleable.AceInfoTextView)

    fun applyAttributes(attrs: AttributeSet?) {
        // Null attrs keep the inflated layout's text. A missing info_label attribute makes
        // getString return null, which clears the text.
        attrs?.let {
            obtainAttributes(it).apply {
                infoTextView.text = getString(R.styleable.AceInfoTextView_info_label)

                recycle()
            }
        }
    }

    internal val infoTextView: TextView
        get() {
            return binding.infoTextView
        }
}
