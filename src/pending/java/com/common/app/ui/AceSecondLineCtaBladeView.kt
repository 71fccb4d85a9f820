/*
 * Gives BladeView a blade layout with a title, a subtitle, a secondary icon and a call-to-action
 * row shown on the second line. setBladeItem first lets the base class apply the item, then shows
 * or hides the call-to-action container depending on the item's ctaText and restyles the subtitle.
 * The remaining overrides pass the base class the styleable array, the tracking attribute indexes
 * and the bound views.
 */
package com.common.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.BladeItem
import unnamed.ResourceIds
import unnamed.SecondLineCtaBladeBinding
import unnamed.StyleableResources

class AceSecondLineCtaBladeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : BladeView<BladeItem>(context, attributeSet) {
    private val binding = SecondLineCtaBladeBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        // RecyclerView layout params make the blade fill the row's width while its height wraps
        // the content.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        setBackgroundResource(ResourceIds.bladeBackground)
    }

    /**
     * The base class handles the item first, so the subtitle appearance set here is applied after
     * anything the base class sets. If ctaText is null or "", the container is GONE and takes no
     * space; any other text, such as "Pay", makes it VISIBLE and shows that text.
     */
    override fun setBladeItem(bladeItem: BladeItem) {
        super.setBladeItem(bladeItem)
        val ctaTextVisibility = if (bladeItem.ctaText().isNullOrEmpty()) GONE else VISIBLE
        ctaContainer.visibility = ctaTextVisibility
        getBladeSubTitle().setTextAppearance(bladeItem.subTitleTextAppearance())
        ctaTitle.text = bladeItem.ctaText()
    }

    /**
     * The four tracking indexes belong to the AceSecondLineCtaBladeView array returned by
     * getStyledAttributes.
     */
    override fun getTrackingPageStyleableRes(): Int {
        return StyleableResources.AceSecondLineCtaBladeView_trackingPage
    }

    override fun getTrackingSubChannelStyleableRes(): Int {
        return StyleableResources.AceSecondLineCtaBladeView_trackingSubChannel
    }

    override fun getTrackingChannelStyleableRes(): Int {
        return StyleableResources.AceSecondLineCtaBladeView_trackingChannel
    }

    override fun getTrackingCtaStyleableRes(): Int {
        return StyleableResources.AceSecondLineCtaBladeView_trackingCta
    }

    override fun getStyledAttributes(): IntArray {
        return StyleableResources.AceSecondLineCtaBladeView
    }

    override fun getSecondaryBladeIcon(): ImageView {
        return binding.bladeCta
    }

    override fun getBladeTitle(): TextView {
        return binding.bladeTitle
    }

    override fun getBladeSubTitle(): TextView {
        return binding.bladeSubTitle
    }

    internal val ctaContainer: ViewGroup
        get() = binding.bladeCtaContainer

    internal val ctaTitle: TextView
        get() = binding.bladeCtaTitle
}
