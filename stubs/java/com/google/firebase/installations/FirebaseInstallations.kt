/*
 * Stand-in for Firebase Installations (its backend can't be reached here): hands out this
 * process's installation ID, a random one made on first use, as the real client does before it
 * registers the ID with the backend. TrackingInitializer passes it to analytics as the user ID.
 */
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstallations private constructor() {
    private val installationId: String by lazy { UUID.randomUUID().toString().replace("-", "").take(22) }

    val id: Task<String>
        get() = Tasks.forResult(installationId)

    companion object {
        private val shared by lazy { FirebaseInstallations() }

        @JvmStatic
        fun getInstance(): FirebaseInstallations = shared
    }
}
