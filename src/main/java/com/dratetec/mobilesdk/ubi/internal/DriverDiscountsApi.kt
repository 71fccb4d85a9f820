/*
 * Retrofit interface that fetches one driver's discount data with a suspending GET, placing the
 * driver id in the path.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.network.discount.model.DriverDiscountsApiModel

import retrofit2.http.GET
import retrofit2.http.Path

internal interface DriverDiscountsApi {
    @GET("ubi3/v1/drivers/{driver_id}")
    suspend fun getDriverDiscounts(
        @Path(value = "driver_id") driverId: String
    ): DriverDiscountsApiModel
}
