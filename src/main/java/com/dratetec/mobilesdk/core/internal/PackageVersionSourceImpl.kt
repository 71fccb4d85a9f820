package com.dratetec.mobilesdk.core.internal

import android.content.pm.PackageInfo

/** [PackageVersionSource] read from the host app's PackageInfo. */
internal class PackageVersionSourceImpl(private val packageInfo: PackageInfo) : PackageVersionSource {
    override fun getVersionName(): String = packageInfo.versionName.orEmpty()
}
