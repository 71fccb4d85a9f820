/*
 * Reads the company ID from the app's manifest meta-data under COMPANY_ID_KEY. It returns null
 * when there is no meta-data bundle or no such entry.
 */
package com.dratetec.mobilesdk.core.internal

import android.content.pm.ApplicationInfo
import javax.inject.Inject

internal class CompanyIdProvider @Inject constructor(
    private val applicationInfo: ApplicationInfo,
) : Identifier {

    override fun getId(): String? =
        applicationInfo.metaData?.getString(COMPANY_ID_KEY)

    companion object {
        const val COMPANY_ID_KEY = "com.dratetec.mobilesdk.COMPANY_ID"
    }
}
