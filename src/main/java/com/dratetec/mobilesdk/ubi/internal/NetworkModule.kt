/*
 * Builds the network API interfaces from one injected Retrofit instance; each is created as a
 * Retrofit proxy and, being a singleton, built once per component.
 */
package com.dratetec.mobilesdk.ubi.internal

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import com.dratetec.mobilesdk.ubi.internal.DrivingScoreApi as DrivingScoreApiService

@Module
internal object NetworkModule {
    @Provides
    @Singleton
    fun provideDiscountApi(retrofit: Retrofit): DriverDiscountsApi =
        retrofit.create(DriverDiscountsApi::class.java)

    @Provides
    @Singleton
    fun provideDrivingScoreApi(retrofit: Retrofit): DriverUbiApi =
        retrofit.create(DriverUbiApi::class.java)

    /**
     * The DrivingScoreApi type is imported under the alias DrivingScoreApiService.
     */
    @Provides
    @Singleton
    fun provideTripEventApi(retrofit: Retrofit): DrivingScoreApiService =
        retrofit.create(DrivingScoreApiService::class.java)

    /**
     * Supplies TripApi; TripApi2 comes from provideTripApi below.
     */
    @Provides
    @Singleton
    fun provideTripLocationApi(retrofit: Retrofit): TripApi =
        retrofit.create(TripApi::class.java)

    @Provides
    @Singleton
    fun provideTripApi(retrofit: Retrofit): TripApi2 =
        retrofit.create(TripApi2::class.java)

}
