/*
 * Holds one process-wide UBI component and hands out its trip, discount, distraction breakdown and
 * score managers from it. initialize must run first: it stores the component that
 * initializeWithLogging builds from the core and the configuration. Each manager getter then
 * reaches that component through initializedUbi.
 */
package com.dratetec.mobilesdk.ubi.api

import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.ubi.api.discount.DiscountManager
import com.dratetec.mobilesdk.ubi.api.distraction.DistractionBreakdownManager
import com.dratetec.mobilesdk.ubi.api.score.ScoreManager
import com.dratetec.mobilesdk.ubi.api.trip.TripManager
import com.dratetec.mobilesdk.ubi.internal.TrueMotionUbiComponent
import com.dratetec.mobilesdk.ubi.internal.initializeWithLogging

object TrueMotionUbi {

    @JvmStatic
    fun initialize(core: TrueMotionCore, configuration: TrueMotionUbiConfiguration) {
        // Calling initialize again replaces the stored component, and later getter calls use the
        // new one.
        ubiComponent = initializeWithLogging(core, configuration)
    }

    @JvmStatic
    val tripManager: TripManager
        get() = initializedUbi.getTripManager()

    @JvmStatic
    val discountManager: DiscountManager
        get() = initializedUbi.getDiscountManager()

    @JvmStatic
    val distractionBreakdownManager: DistractionBreakdownManager
        get() = initializedUbi.getDistractionBreakdownManager()

    @JvmStatic
    val scoreManager: ScoreManager
        get() = initializedUbi.getScoreManager()

    private var ubiComponent: TrueMotionUbiComponent? = null

    private val initializedUbi: TrueMotionUbiComponent
        get() = checkNotNull(ubiComponent) { "TrueMotionUbi is not initialized." }
}
