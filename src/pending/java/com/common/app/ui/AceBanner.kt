/*
 * Inflates a banner layout into itself and exposes the message as the text property. The dismiss
 * listener is bound once, during construction, and hides the whole banner when the dismiss button
 * is clicked.
 */
package com.common.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import unnamed.AceBannerBinding

class AceBanner(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    internal val binding: AceBannerBinding =
        AceBannerBinding.inflate(LayoutInflater.from(context), this, true)

    internal val dismissButton: AceButton
        get() = binding.dismissButton

    internal val messageTextView: TextView
        get() = binding.messageTextView

    fun onDismissClicked(): View.OnClickListener =
        View.OnClickListener {
            // GONE rather than INVISIBLE, so the banner also gives up its layout space; nothing in
            // this class shows it again.
            this.visibility = View.GONE
        }

    var text: CharSequence
        get() = messageTextView.getText()
        set(text) {
            messageTextView.setText(text)
        }

    init {
        bindDismissButton()
    }

    fun bindDismissButton() {
        dismissButton.setOnClickListener(onDismissClicked())
    }
}
