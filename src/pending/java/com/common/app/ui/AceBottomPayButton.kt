/*
 * Inflates the pay button layout and exposes the amount and CTA texts as properties. At init the
 * CTA text is read from XML attributes, using the styleable array returned by getStyledAttributes.
 * The four tracking overrides give the indices in that array for channel, sub-channel, CTA and
 * page. Enabling or disabling the button also applies to both side containers.
 */
package com.common.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import unnamed.AceBottomPayButtonBinding
import unnamed.StyleableResources
import unnamed.TrackableComponent

/**
 * Pay button with two interactive sides, one displaying the amount the user is about to pay,
 * another displaying the CTA text.
 */
class AceBottomPayButton(context: Context, attrs: AttributeSet?) :
    TrackableLayout(context, attrs),
    TrackableComponent {

    private val binding: AceBottomPayButtonBinding =
        AceBottomPayButtonBinding.inflate(LayoutInflater.from(context), this, true)

    internal val amountTextView: TextView
        get() = binding.amountTextView
    internal val ctaTextView: TextView
        get() = binding.ctaTextView

    internal val leftButtonContainer: ViewGroup
        get() = binding.leftButtonContainer
    internal val rightButtonContainer: ViewGroup
        get() = binding.rightButtonContainer

    var amountText: CharSequence
        get() = amountTextView.text
        set(text) {
            amountTextView.text = text
        }

    var ctaText: CharSequence
        get() = ctaTextView.text
        set(text) {
            ctaTextView.text = text
        }

    init {
        // The TypedArray is recycled right after the read, as Android requires. An absent
        // attribute makes getString return null, which TextView shows as empty text.
        obtainAttributes(context, attrs).apply {
            ctaTextView.text = getString(StyleableResources.aceBottomPayButtonCtaText)
            recycle()
        }
    }

    /**
     * The CTA and tracking indices below all refer to entries of this array.
     */
    override fun getStyledAttributes(): IntArray = StyleableResources.aceBottomPayButton

    override fun getTrackingSubChannelStyleableRes(): Int = StyleableResources.aceBottomPayButtonTrackingSubChannel
    override fun getTrackingChannelStyleableRes(): Int = StyleableResources.aceBottomPayButtonTrackingChannel
    override fun getTrackingCtaStyleableRes(): Int = StyleableResources.aceBottomPayButtonTrackingCta
    override fun getTrackingPageStyleableRes(): Int = StyleableResources.aceBottomPayButtonTrackingPage

    /**
     * View.setEnabled does not reach child views, so both containers are set explicitly; otherwise
     * they would keep responding to touches while the button is disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        leftButtonContainer.setEnabled(enabled)
        rightButtonContainer.setEnabled(enabled)
    }
}
