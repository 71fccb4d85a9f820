package com.dratetec.mobilesdk.crash.api.roadside

/**
 * Groups the two services, one getter for each RoadsideServiceType entry.
 */
public interface RoadsideServices {
  /** Method to get the [EmsService]*/
  public fun getEmsService(): EmsService

  /** Method to get the [TowService]*/
  public fun getTowService(): TowService
}
