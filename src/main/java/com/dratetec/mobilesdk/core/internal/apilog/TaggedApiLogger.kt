/*
 * Writes SDK API calls to AppLogger under one fixed tag, adding "function_name" to the argument
 * tags and, for values, an "@" entry. Values, events, failures and cancellations get their own
 * message suffix and level.
 */
package com.dratetec.mobilesdk.core.internal.apilog

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.internal.AppLogger
import java.util.concurrent.CancellationException

internal class TaggedApiLogger(
  tag: String,
) : ApiLogger {

  private val logTag: String = tag

  override val tag: String
    get() = logTag

  /**
   * null becomes "(null)" and Unit becomes an empty string, so calls returning nothing log no
   * value text.
   */
  override fun <T> valueFormatter(): (T) -> String = { arg ->
    when (arg) {
      null -> "(null)"
      Unit -> ""
      else -> arg.toString()
    }
  }

  private fun withFunctionName(
    functionName: String,
    baseTags: Map<String, String>,
  ): Map<String, String> =
    baseTags + ("function_name" to functionName)

  /**
   * The right side of map plus wins, so an argument named "function_name" or "@" is overwritten.
   */
  private fun withFunctionAndValue(
    functionName: String,
    value: String,
    baseTags: Map<String, String>,
  ): Map<String, String> =
    baseTags + listOf("function_name" to functionName, "@" to value)

  override fun <T> logFormattedValue(
    name: String,
    args: Map<String, String>,
    value: T?,
    valueFormatter: ((T?) -> String)?,
  ) {
    // Same path as logValue, with "<" instead of "@" as the mark.
    logWithMark(value, name, args, valueFormatter, mark = "<")
  }

  override fun <T> logValue(
    name: String,
    args: Map<String, String>,
    value: T?,
    valueFormatter: ((T?) -> String)?,
  ) {
    logWithMark(value, name, args, valueFormatter, mark = "@")
  }

  override fun logEvent(name: String, args: Map<String, String>) {
    AppLogger.logWarning(
      logTag,
      "$name >",
      withFunctionName(name, args)
    )
  }

  override fun logException(
    name: String,
    args: Map<String, String>,
    throwable: Throwable,
  ) {
    // kotlinx.coroutines' CancellationException is this class, so cancellation logs as a warning
    // without the throwable, and other errors log at info with it.
    when (throwable) {
      is CancellationException -> {
        AppLogger.logWarning(
          logTag,
          "$name CANCELLED",
          withFunctionName(name, args),
        )
      }

      else -> {
        AppLogger.logInfo(
          logTag,
          "$name FAILED",
          withFunctionName(name, args),
          throwable
        )
      }
    }
  }

  private fun <T> logWithMark(
    value: T?,
    functionName: String,
    baseTags: Map<String, String>,
    valueFormatter: ((T?) -> String)?,
    mark: String,
  ) {
    // Without a formatter, nothing is logged.
    val safeValueFormatter = valueFormatter ?: return
    val formattedValue = safeValueFormatter(value)
    AppLogger.logWarning(
      logTag,
      "$functionName $mark",
      withFunctionAndValue(functionName, formattedValue, baseTags),
    )
  }
}
