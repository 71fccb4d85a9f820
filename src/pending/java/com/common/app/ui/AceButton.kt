package com.common.app.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.common.app.R
import unnamed.AnalyticsComponent
import unnamed.AnalyticsHelper
import unnamed.BaseTrackingButton
import unnamed.ClickTracker
import unnamed.Clickable
import unnamed.EntryPointResolver
import unnamed.TrackingStyleable

/**
 * ACE button
 *
 * @param context is the context you are in
 * @param attrs is your attribute set
 * @param defStyleAttr is the default style attribute
 */
class AceButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseTrackingButton(context, attrs, defStyleAttr), TrackingStyleable, Clickable {
    /**
     * Set from the buttonType attribute, where 0 is primary. onMeasure reads it again to add the
     * type 3 margins.
     */
    private var buttonType: Int = 0

    /** Analytics helper resolved from the application component */
    lateinit var analyticsHelper: AnalyticsHelper

    /** Click tracker constructed from style configuration */
    private var clickTracker: ClickTracker? = null

    /**
     * The helper must exist before applyAttributes runs, since building the click tracker uses the
     * lateinit analyticsHelper.
     */
    init {
        initAnalyticsHelper()
        applyAttributes(attrs)
    }

    /**
     * Two-argument form used by XML inflation; the style attribute defaults to defaultButtonStyle.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.defaultButtonStyle)

    private fun initAnalyticsHelper() {
        val appContext = context.applicationContext

        // Set the ClickTracker creator to an implementation provided by Analytics
        analyticsHelper = EntryPointResolver.resolveComponent(appContext, AnalyticsComponent::class.java).getAnalyticsHelper()
    }

    // Internal use only - Assigns the button background and text attributes to be that one of the various button styles.
    private fun setButtonType(buttonType: Int) {
        // The following defaults apply to button type 0 and to any unknown type.
        var textStyleRes = R.style.PrimaryButtonTextAppearance
        var backgroundResId = R.drawable.primary_button_background

        when (buttonType) {
            1 -> run {
                textStyleRes = R.style.SecondaryButtonTextAppearance
                backgroundResId = R.drawable.secondary_button_background
            }

            2 -> run {
                textStyleRes = R.style.SecondaryButtonTextAppearance
                backgroundResId = R.drawable.tertiary_button_background
            }

            // Relative padding puts radius_normal on start and end and spacing_tiny on top and
            // bottom, so the sides follow layout direction.
            3 -> run {
                textStyleRes = R.style.AlternateTertiaryButtonTextAppearance
                backgroundResId = R.drawable.tertiary_button_background

                with(resources) {
                    val thirtySixDp = getDimensionPixelSize(R.dimen.radius_normal)
                    val fourDp = getDimensionPixelSize(R.dimen.spacing_tiny)

                    setPaddingRelative(thirtySixDp, fourDp, thirtySixDp, fourDp)
                }
            }

            // Type 4 keeps the primary background but changes text and padding.
            4 -> run {
                textStyleRes = R.style.QuaternaryButtonTextAppearance

                with(resources) {
                    val thirtySixDp = getDimensionPixelSize(R.dimen.radius_normal)
                    val fourDp = getDimensionPixelSize(R.dimen.spacing_tiny)

                    setPaddingRelative(thirtySixDp, fourDp, thirtySixDp, fourDp)
                }
            }

            // Type 5 keeps the primary text appearance.
            5 -> run {
                backgroundResId = R.drawable.error_button_background
            }
        }

        setBackgroundResource(backgroundResId)
        setTextAppearance(textStyleRes)
    }

    override fun getTrackingPageStyleableRes(): Int = R.styleable.AceButton_trackPage
    override fun getTrackingSubChannelStyleableRes(): Int = R.styleable.AceButton_trackSubChannel
    override fun getTrackingChannelStyleableRes(): Int= R.styleable.AceButton_trackChannel
    override fun getTrackingCtaStyleableRes(): Int = R.styleable.AceButton_trackCta
    override fun getStyledAttributes(): IntArray = R.styleable.AceButton
    fun obtainAttributes(attrs: AttributeSet?): TypedArray =
        context.obtainStyledAttributes(attrs, styledAttributes)

    fun applyAttributes(attrs: AttributeSet?) {
        // With null attrs, setButtonType is never called, buttonType stays 0 and clickTracker
        // stays null.
        attrs?.let {
            obtainAttributes(it).apply {
                // Apply the configured button type
                buttonType = getInteger(R.styleable.AceButton_buttonType, 0)
                setButtonType(buttonType)

                // The tracker reads the raw attribute set, so it is built before the TypedArray is
                // recycled.
                clickTracker = analyticsHelper.createClickTracker(context, it, this@AceButton)

                // The TypedArray must not be read after recycle.
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Default margins are added only for type 3 inside a LinearLayout, and only when every
        // margin is zero, so margins set in XML take precedence.
        if (buttonType == 3) {
            val layoutParams = layoutParams

            if (layoutParams is LinearLayout.LayoutParams) {
                val thirtySixDp = resources.getDimensionPixelSize(R.dimen.radius_normal)
                with(layoutParams) {
                    if (topMargin == 0 && bottomMargin == 0 && leftMargin == 0 && marginStart == 0
                        && rightMargin == 0 && marginEnd == 0) {
                        setMargins(thirtySixDp, thirtySixDp, thirtySixDp, thirtySixDp)
                    }
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Override to apply attached [ClickTracker] to button callback.
     * @param callback - Pass a listener for view callbacks
     */
    override fun setOnClickListener(callback: View.OnClickListener?) {
        // Every listener is wrapped, including null. clickTracker may be null when the button was
        // built without attributes.
        super.setOnClickListener(analyticsHelper.createObservedClickCallback(callback, clickTracker))
    }
}
