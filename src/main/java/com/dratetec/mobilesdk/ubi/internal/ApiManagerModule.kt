/*
 * Dagger module that swaps each public UBI manager for a wrapper singleton bound under
 * @RuntimeQualifier. Every provider receives the unqualified delegate and takes a tracker from the
 * core holder, keyed by an "API." name. It passes both to the wrapper, and three of the four
 * providers also pass the main CoroutineScope. Code that wants the wrapped instance must inject it
 * with the qualifier.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2 as TrueMotionCoreHolder
import com.dratetec.mobilesdk.ubi.api.discount.DiscountManager
import com.dratetec.mobilesdk.ubi.api.distraction.DistractionBreakdownManager
import com.dratetec.mobilesdk.ubi.api.score.ScoreManager
import com.dratetec.mobilesdk.ubi.api.trip.TripManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import unnamed.MainScopeQualifier
import kotlinx.coroutines.CoroutineScope
import unnamed.RuntimeQualifier

@Module
internal object ApiManagerModule {

    @Provides
    @Singleton
    @RuntimeQualifier
    fun provideTripManager(
        delegate: TripManager,
        internalApi: TrueMotionCoreHolder,
        @MainScopeQualifier scope: CoroutineScope,
    ): TripManager =
        LoggingTripManager(
            delegate,
            internalApi.getTracker("API.TripManager"),
            scope,
        )

    @Provides
    @Singleton
    @RuntimeQualifier
    fun provideScoreManager(
        delegate: ScoreManager,
        internalApi: TrueMotionCoreHolder,
        @MainScopeQualifier scope: CoroutineScope,
    ): ScoreManager =
        LoggingScoreManager(
            delegate,
            internalApi.getTracker("API.ScoreManager"),
            scope,
        )

    /**
     * Unlike the other wrappers, this one takes no CoroutineScope.
     */
    @Provides
    @Singleton
    @RuntimeQualifier
    fun provideDistractionBreakdownManager(
        delegate: DistractionBreakdownManager,
        internalApi: TrueMotionCoreHolder,
    ): DistractionBreakdownManager =
        LoggingDistractionBreakdownManager(
            delegate,
            internalApi.getTracker("API.DistractionBreakdownManager"),
        )

    /**
     * Discounts get a CachedDiscountManager instead of a Logging wrapper like the other managers,
     * though the tracker key keeps the same "API." naming.
     */
    @Provides
    @Singleton
    @RuntimeQualifier
    fun provideDiscountManager(
        delegate: DiscountManager,
        internalApi: TrueMotionCoreHolder,
        @MainScopeQualifier scope: CoroutineScope,
    ): DiscountManager =
        CachedDiscountManager(
            delegate,
            internalApi.getTracker("API.DiscountManager"),
            scope,
        )
}
