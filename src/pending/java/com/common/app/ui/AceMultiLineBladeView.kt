/*
 * Gives BladeView a multi-line blade layout with a primary image, a secondary call-to-action icon,
 * a title and a subtitle. Each override only hands the base class the views from the inflated
 * binding, the styleable array and the indexes of the tracking attributes within that array.
 */
package com.common.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.BladeModel
import unnamed.MultiLineBladeBinding
import unnamed.ResourceIds
import unnamed.StyleableResources

class AceMultiLineBladeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : BladeView<BladeModel>(context, attributeSet) {
    private val binding = MultiLineBladeBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        // These are RecyclerView layout params, so the blade fits a list row: full width, with its
        // height wrapping the content.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        setBackgroundResource(ResourceIds.bladeBackground)
    }

    /**
     * The four tracking indexes belong to the AceMultiLineBladeView array returned by
     * getStyledAttributes, and they are only meaningful when read against that array.
     */
    override fun getTrackingPageStyleableRes(): Int {
        return StyleableResources.AceMultiLineBladeView_trackingPage
    }

    override fun getTrackingSubChannelStyleableRes(): Int {
        return StyleableResources.AceMultiLineBladeView_trackingSubChannel
    }

    override fun getTrackingChannelStyleableRes(): Int {
        return StyleableResources.AceMultiLineBladeView_trackingChannel
    }

    override fun getTrackingCtaStyleableRes(): Int {
        return StyleableResources.AceMultiLineBladeView_trackingCta
    }

    override fun getStyledAttributes(): IntArray {
        return StyleableResources.AceMultiLineBladeView
    }

    override fun getPrimaryBladeIcon(): ImageView {
        return binding.bladeImage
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
}
