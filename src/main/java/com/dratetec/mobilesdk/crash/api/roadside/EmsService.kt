package com.dratetec.mobilesdk.crash.api.roadside

/**
 * Both parameters default to null, so requestEms() can be called without arguments.
 */
public interface EmsService {

  /** Requests EMS service for the current crash. */
  public suspend fun requestEms(crashId: String? = null, extras: Map<String, Any>? = null)
}
