package com.dratetec.mobilesdk.crash.api.roadside.model

/**
 * Represents a roadside service request.
 */
public data class RoadsideServiceRequest(
  public val id: String,
  public val type: RoadsideServiceType,
  public val crashId: String?,
  public val extras: Map<String, Any>,
)
