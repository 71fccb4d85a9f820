package com.dratetec.mobilesdk.crash.api.roadside

/**
 * Same shape as EmsService: both arguments default to null.
 */
public interface TowService {

  /**
   * Requests Tow service for the current crash.
   */
  public suspend fun requestTow(crashId: String? = null, extras: Map<String, Any>? = null)
}
