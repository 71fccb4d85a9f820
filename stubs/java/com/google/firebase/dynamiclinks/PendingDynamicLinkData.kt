/* Stand-in for Firebase Dynamic Links' resolved link (see FirebaseDynamicLinks). */
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(
    private val deepLink: Uri?,
    val clickTimestamp: Long,
) {
    val link: Uri? get() = deepLink
}
