/*
 * Tells Dagger which implementation to supply whenever one of these repository or source
 * interfaces is requested, so consumers depend only on the interfaces.
 */
package com.dratetec.mobilesdk.ubi.internal

import dagger.Binds
import dagger.Module

/**
 * Dagger module that binds repository interfaces to their implementations.
 */
@Module
internal abstract class BindingModule {

    @Binds
    abstract fun bindDiscountRepository(
        impl: DiscountRepositoryImpl
    ): DiscountRepository

    @Binds
    abstract fun bindDrivingScoreRepository(
        impl: DrivingScoreRepositoryImpl
    ): DrivingScoreRepository

    @Binds
    abstract fun bindTripRepository(
        impl: TripRepositoryImpl
    ): TripRepository

    /**
     * Requests for DistractionBreakdownSource receive RemoteDistractionBreakdownRepository.
     */
    @Binds
    abstract fun bindTripEventRepository(
        impl: RemoteDistractionBreakdownRepository
    ): DistractionBreakdownSource
}
