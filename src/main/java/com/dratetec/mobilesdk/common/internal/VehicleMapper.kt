/*
 * Maps a network vehicle to a cached row tagged with its driver, and a row back to the public
 * model without the driver id.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.profile.model.Vehicle
import com.dratetec.mobilesdk.common.internal.database.model.VehicleEntity
import com.dratetec.mobilesdk.common.internal.network.profile.model.VehicleApiModel

internal fun VehicleApiModel.toVehicleEntity(driverId: String): VehicleEntity {
    // The driverId lets VehicleDao.getVehicles select it; make is stored as manufacturer.
    return VehicleEntity(
        driverId = driverId,
        manufacturer = make,
        model = model,
        year = year,
    )
}

internal fun VehicleEntity.toVehicle(): Vehicle {
    return Vehicle(
        manufacturer = manufacturer,
        model = model,
        year = year,
    )
}
