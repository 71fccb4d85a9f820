/*
 * Formats the AppComponent for logging; it always yields an empty string.
 */
package com.dratetec.mobilesdk.core.internal

internal object InitLogArgsFormatter : (AppComponent?) -> String {
  override fun invoke(value: AppComponent?): String = ""
}
