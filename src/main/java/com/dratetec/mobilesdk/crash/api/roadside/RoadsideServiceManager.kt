package com.dratetec.mobilesdk.crash.api.roadside

import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceRequest
import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceType
import kotlinx.coroutines.flow.Flow

/**
 * getRequests and availableServices return Flow streams, not snapshots. refreshRequests and
 * refreshAvailableServices are the suspend calls meant to update those streams, and they return
 * nothing themselves.
 */
public interface RoadsideServiceManager {
  // Returns the available roadside services, optionally for the given crashId.
  public fun availableServices(crashId: String? = null): Flow<List<RoadsideServiceType>>

  /**
   * Returns a list of [RoadsideServiceRequest] for roadside service requests. Call
   * [refreshRequests] to refresh it.
   */
  public fun getRequests(): Flow<List<RoadsideServiceRequest>>

  /**
   * Fetches Roadside Service requests and updates the requests.
   */
  public suspend fun refreshRequests()

  /**
   * Returns a [RoadsideServices] instance where you can fetch the roadside services.
   */
  public fun getServices(): RoadsideServices

  /** Updates the list of available services. */
  public suspend fun refreshAvailableServices()
}
