/*
 * Declares suspending calls to read an install identifier and regenerate it.
 */
package com.dratetec.mobilesdk.core.api.appinfo

interface AppInfoManager {
  suspend fun installId(): String

  suspend fun regenerateInstallId()
}
