/*
 * Stand-in for Firebase Dynamic Links (not served by Maven Central): reads the dynamic link an
 * intent carries in its long form (a URL whose "link" query parameter is the deep link) with no
 * server round trip; an intent without one answers null, as the real library does.
 */
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData> =
        Tasks.forResult(linkOf(intent.data))

    fun getDynamicLink(dynamicLinkUri: Uri): Task<PendingDynamicLinkData> =
        Tasks.forResult(linkOf(dynamicLinkUri))

    // Only a hierarchical URI with a "link" parameter is a dynamic link; the Task carries null
    // otherwise.
    private fun linkOf(uri: Uri?): PendingDynamicLinkData? {
        if (uri == null || !uri.isHierarchical) return null
        val link = uri.getQueryParameter("link")?.takeIf { it.isNotEmpty() } ?: return null
        return PendingDynamicLinkData(Uri.parse(link), System.currentTimeMillis())
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
