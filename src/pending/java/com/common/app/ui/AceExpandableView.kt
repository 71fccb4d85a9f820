/*
 * Shows a title and a body that a toggle button expands or collapses by calling the MotionLayout's
 * h0 and f0. Text comes from XML attributes at construction, from string resource ids through
 * titleText and bodyText, or from a plain string through setMessageBody. The expanded flag starts
 * false and flips after each toggle click, so calling expand or collapse directly does not update
 * it.
 */
package com.common.app.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.ExpandableViewBinding
import unnamed.StyleableResources

class AceExpandableView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {
    private val binding: ExpandableViewBinding =
        ExpandableViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val motionParent: MotionLayout = binding.motionParent
    private val toggleView: ImageButton = binding.toggleView
    internal var expanded = false

    internal var titleTextView: TextView = binding.titleTextView

    /**
     * A null id is stored but leaves the current title text unchanged.
     */
    var titleText: Int? = null
        set(value) {
            value?.let {
                titleTextView.text = resources.getText(value)
            }
            field = value
        }

    internal var bodyTextView: TextView = binding.bodyTextView

    var bodyText: Int? = null
        set(value) {
            value?.let {
                bodyTextView.text = resources.getText(value)
            }
            field = value
        }

    /**
     * Runs after the binding and view fields above it are initialized, which applyAttributes
     * depends on.
     */
    init {
        applyAttributes(attributeSet)
    }

    fun collapse() {
        motionParent.h0()
    }

    fun expand() {
        motionParent.f0()
    }

    private fun onToggleClick(view: View) {
        if (expanded) {
            collapse()
        } else {
            expand()
        }
        // The flag is flipped only after the transition is started, so it records the state just
        // requested.
        expanded = !expanded
    }

    fun readStyledAttributes(attrs: AttributeSet): TypedArray =
        context.obtainStyledAttributes(attrs, StyleableResources.AceExpandableView)

    /**
     * With null attrs, only the toggle listener is attached. A missing attribute makes getString
     * return null, which empties that text view. The TypedArray is recycled once both texts are
     * read.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            readStyledAttributes(it)
                .apply {
                    titleTextView.text = getString(StyleableResources.AceExpandableView_titleText)
                    bodyTextView.text = getString(StyleableResources.AceExpandableView_bodyText)
                }
                .recycle()
        }

        toggleView.setOnClickListener(createToggleClickListener())
    }

    fun createToggleClickListener(): OnClickListener {
        return OnClickListener { view: View ->
            onToggleClick(view)
        }
    }

    fun setMessageBody(message: String) {
        bodyTextView.text = message
    }
}
