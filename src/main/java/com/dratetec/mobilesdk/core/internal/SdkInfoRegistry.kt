/*
 * Records each registered SDK's version by name; registering a name again replaces its earlier
 * version, and the map is returned as headers.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
public class SdkInfoRegistry @Inject internal constructor() : SdkInfoProvider {
  private val sdkVersions = mutableMapOf<String, String>()

  override fun registerSdk(sdkName: String, sdkVersion: String) {
    sdkVersions[sdkName] = sdkVersion
  }

  override fun getSdkHeaders(): Map<String, String> {
    return sdkVersions
  }
}
