/*
 * A radio button row that also shows four card-network icons, each visible only when its network
 * is in the set passed to setAllowedCardTypes. It plugs into BaseRadioButton by supplying the
 * styleable attribute array, the label attribute, the binding inflation, and the radio button and
 * container views taken from that binding. The binding is lateinit, so the icon and view getters
 * work only after inflateBinding has run.
 */
package com.common.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import unnamed.CardNetwork
import unnamed.RadioButtonWithCardTypesBinding
import unnamed.StyleableAttrs

class AceRadioButtonWithCardTypes(context: Context, attrs: AttributeSet) :
    BaseRadioButton(context, attrs) {

    override val styledAttributes: IntArray
        get() = StyleableAttrs.AceRadioButtonWithCardTypes
    override val labelStyleableRes: Int
        get() = StyleableAttrs.AceRadioButtonWithCardTypes_label

    lateinit var binding: RadioButtonWithCardTypesBinding

    override fun inflateBinding() {
        // Inflates with this view as parent and attaches the result, so the layout's views become
        // children of this view.
        binding = RadioButtonWithCardTypesBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override val radioButton: RadioButton
        get() = binding.radioButton
    override val container: ViewGroup
        get() = binding.radioButtonContainer
    val amexIconImageView: ImageView
        get() = binding.iconAmex
    val discoverIconImageView: ImageView
        get() = binding.iconDiscover
    val visaIconImageView: ImageView
        get() = binding.iconVisa
    val masterIconImageView: ImageView
        get() = binding.iconMaster

    /**
     * Each call sets all four icons, so a later call fully replaces an earlier one, and an empty
     * set hides every icon.
     */
    fun setAllowedCardTypes(cardTypes: Set<CardNetwork>) {
        amexIconImageView.visibility = cardVisibility(CardNetwork.AMERICAN_EXPRESS, cardTypes)
        discoverIconImageView.visibility = cardVisibility(CardNetwork.DISCOVER, cardTypes)
        visaIconImageView.visibility = cardVisibility(CardNetwork.VISA, cardTypes)
        masterIconImageView.visibility = cardVisibility(CardNetwork.MASTER, cardTypes)
    }

    /**
     * Returns GONE rather than INVISIBLE, so a hidden icon takes no space; with the set {VISA},
     * only the Visa icon is VISIBLE and the other three are GONE.
     */
    fun cardVisibility(network: CardNetwork, allowedCardTypes: Set<CardNetwork>): Int {
        return if (allowedCardTypes.contains(network)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
