package com.dratetec.mobilesdk.core.internal

/** The host app's version name, sent with the remote configuration request. */
internal interface PackageVersionSource {
    fun getVersionName(): String
}
