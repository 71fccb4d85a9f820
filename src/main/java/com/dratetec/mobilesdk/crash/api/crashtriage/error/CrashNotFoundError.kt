/*
 * Exception whose message reports a crash id that matched no crash.
 */
package com.dratetec.mobilesdk.crash.api.crashtriage.error

public class CrashNotFoundError(crashId: String) :
  Exception("Crash not found with the provided id $crashId.")
