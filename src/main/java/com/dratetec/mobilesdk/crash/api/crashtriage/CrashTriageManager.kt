package com.dratetec.mobilesdk.crash.api.crashtriage

/**
 * Both calls are suspend functions, so they must run from a coroutine, and each takes the crash ID
 * first.
 */
public interface CrashTriageManager {

  /**
   * Confirms whether the detected event was a crash or not.
   *
   * @param isCrash `true` if the event was a crash, `false` otherwise.
   * @param crashId The ID of the crash to confirm.
   */
  public suspend fun confirmCrash(crashId: String, isCrash: Boolean)

  /**
   * Requests help for the detected crash.
   *
   * @param isHelpNeeded `true` if help is needed, `false` otherwise.
   * @param crashId The ID of the crash to request help for.
   */
  public suspend fun requestHelp(crashId: String, isHelpNeeded: Boolean)
}
