/*
 * Exposes the app id and version as a TokenSource, with each value computed lazily once on its
 * first read.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context

internal class AppInfoProvider(
    internal val context: Context,
) : TokenSource {
    val appId: String by lazy(PackageNameProvider(this))
    val appVersion: String? by lazy(AppVersionLambda(this))

    override fun getName(): String =
        appVersion ?: ""

    override fun getValue(): String =
        appId
}
