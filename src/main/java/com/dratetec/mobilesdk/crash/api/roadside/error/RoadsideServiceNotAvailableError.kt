/*
 * Exception whose message names the roadside service type, EMS or TOW, that is unavailable.
 */
package com.dratetec.mobilesdk.crash.api.roadside.error

import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceType

public class RoadsideServiceNotAvailableError(serviceType: RoadsideServiceType) :
  Exception("The requested $serviceType Roadside service is not available.")
