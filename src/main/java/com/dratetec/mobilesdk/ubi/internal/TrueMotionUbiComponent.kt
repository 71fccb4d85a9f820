/*
 * Exposes the UBI objects as accessors: the trip, distraction breakdown, discount and score
 * managers, each tagged @RuntimeQualifier, plus getCoreComponent, which returns a Startable2
 * without that tag. The nested Factory builds an instance in one create call from the
 * TrueMotionCore, the UBI configuration and a TrueMotionCoreHolder2, so all three must exist
 * before any manager can be obtained.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.Startable2
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbiConfiguration
import com.dratetec.mobilesdk.ubi.api.discount.DiscountManager
import com.dratetec.mobilesdk.ubi.api.distraction.DistractionBreakdownManager
import com.dratetec.mobilesdk.ubi.api.score.ScoreManager
import com.dratetec.mobilesdk.ubi.api.trip.TripManager
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import unnamed.RuntimeQualifier

internal interface TrueMotionUbiComponent {
    @RuntimeQualifier
    fun getTripManager(): TripManager

    @RuntimeQualifier
    fun getDistractionBreakdownManager(): DistractionBreakdownManager

    @RuntimeQualifier
    fun getDiscountManager(): DiscountManager

    fun getCoreComponent(): Startable2

    @RuntimeQualifier
    fun getScoreManager(): ScoreManager

    interface Factory {
        fun create(
            core: TrueMotionCore,
            configuration: TrueMotionUbiConfiguration,
            internalApi: TrueMotionCoreHolder2,
        ): TrueMotionUbiComponent
    }
}
