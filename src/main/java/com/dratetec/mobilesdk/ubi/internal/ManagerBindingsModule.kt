/*
 * Dagger reads these abstract declarations and supplies each public manager from the
 * implementation it constructs, with no factory code of its own.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.discount.DiscountManager
import com.dratetec.mobilesdk.ubi.api.distraction.DistractionBreakdownManager
import com.dratetec.mobilesdk.ubi.api.score.ScoreManager
import com.dratetec.mobilesdk.ubi.api.trip.TripManager
import dagger.Binds
import dagger.Module

/**
 * Binds the SDK's public manager interfaces to their internal implementations.
 */
@Module
abstract class ManagerBindingsModule {

    @Binds
    internal abstract fun bindDiscountManager(impl: DiscountManagerImpl): DiscountManager

    @Binds
    internal abstract fun bindTripManager(impl: TripManagerImpl): TripManager

    @Binds
    internal abstract fun bindScoreManager(impl: ScoreManagerImpl): ScoreManager

    @Binds
    internal abstract fun bindDistractionBreakdownManager(
        impl: DistractionBreakdownManagerImpl,
    ): DistractionBreakdownManager
}
